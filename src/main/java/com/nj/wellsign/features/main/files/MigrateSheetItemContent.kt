package com.nj.wellsign.features.main.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

class MigrateSheetItemContent(
    private val items: List<AccountIdentity>,
    private val identityList: MutableState<List<AccountIdentity>>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // This throws if index is outside items.
        val identity = items[index]
        // Emits the layout node that holds the item and its divider.
        Column(Modifier) {
            // Reuses the remembered action unless the identity changed.
            val rememberedAction = remember(identity) { MigrateIdentityAction(identityList, identity) }
            MigrateSheetItem(identity, rememberedAction)
            // Every item but the last gets a divider, judged by the current list size rather than
            // items: with 3 identities, indexes 0 and 1 get one and index 2 none.
            if (index >= 0 && index < migrateSheetIdentities(identityList).size - 1) {
                HorizontalDivider(Modifier.padding(start = 16.dp), 0.5.dp, Theme.color.line)
            }
        }
    }
}

/** The identities the migrate sheet lists, read from and written to its state. */
internal fun migrateSheetIdentities(state: MutableState<List<AccountIdentity>>): List<AccountIdentity> = state.value

internal fun setMigrateSheetIdentities(state: MutableState<List<AccountIdentity>>, value: List<AccountIdentity>) {
    state.value = value
}
