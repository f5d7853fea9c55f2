/*
 * Screen state for the signing-password settings flow, starting at old-password verification.
 */
package com.nj.wellsign.features.settings

data class SignPasswordSettingsUiState(
    val verifyState: SignPasswordVerifyState = SignPasswordVerifyState.VerifyOldPassword,
)
