/*
 * Draws one entry of an identity list in a lazy list: the identity item, shown as selected when
 * its identityId matches the selected identity, then a thin, start-indented divider below it.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.AccountIdentity

@Composable
internal fun LazyItemScope.IdentityItemContent(
    identity: AccountIdentity,
    selectedIdentity: AccountIdentity?,
    onSelect: (AccountIdentity) -> Unit,
    index: Int,
    items: List<AccountIdentity>,
    dividerColor: Color
) {
    // A null selectedIdentity selects nothing; the remembered click lambda keeps the same instance
    // across recompositions until onSelect or identity changes.
    IdentityItem(
        identity,
        selectedIdentity?.identityId == identity.identityId,
        remember(onSelect, identity) { { onSelect(identity) } }
    )
    // No divider after the last item
    if (index < items.size - 1) {
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 0.5.dp,
            color = dividerColor
        )
    }
}
