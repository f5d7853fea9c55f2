package com.nj.wellsign.features.main.files

import com.nj.wellsign.features.main.directory.AccountIdentity
import w2.l2_2

internal class MigrateIdentityAction(
    private val identityList: l2_2<List<AccountIdentity>>,
    private val identity: AccountIdentity,
) : () -> Unit {
    override fun invoke() {
        migrateIdentities()
    }

    // Marks only the chosen identity as selected.
    fun migrateIdentities() {
        val updatedIdentities =
            migrateSheetIdentities(identityList).map {
                it.copy(selected = it.identityId == identity.identityId)
            }
        setMigrateSheetIdentities(identityList, updatedIdentities)
    }
}
