/*
 * Carries the outcome of validating an account identity: an identity to switch to, which dialog to
 * show, and whether to select the contacts tab.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.AccountIdentity

internal data class IdentityValidationResolution(
    val identityToSwitch: AccountIdentity? = null,
    val shouldShowIdentitySelectionDialog: Boolean = false,
    val unavailableIdentityDialog: AccountIdentity? = null,
    val availableIdentityDialog: AccountIdentity? = null,
    val shouldSelectContactsTab: Boolean = false,
)
