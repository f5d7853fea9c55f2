/*
 * Callable action that sets isSelected true only on entries whose identityId matches the given
 * identity, false on all others.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.features.main.directory.AccountIdentity
import androidx.compose.runtime.MutableState

internal class MigrateIdentityAction(
    private val identityList: MutableState<List<AccountIdentity>>,
    private val identity: AccountIdentity,
) : () -> Unit {
    override fun invoke() {
        migrateIdentities()
    }

    // Marks only the chosen identity as selected.
    fun migrateIdentities() {
        val updatedIdentities =
            migrateSheetIdentities(identityList).map {
                it.copy(isSelected = it.identityId == identity.identityId)
            }
        // Replaces the shared state's list with the mapped copies in one assignment.
        setMigrateSheetIdentities(identityList, updatedIdentities)
    }
}
