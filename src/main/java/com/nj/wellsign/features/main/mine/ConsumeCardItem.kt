/*
 * Renders the consume code card list item: a 16 dp gap, then a full-width card 128 dp tall with 12
 * dp side padding, fed the identity asset from the shared screen state.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 消费码区域
 */
private class ConsumeCardItem(
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // The gap is emitted before the card, so it separates the card from whatever sits above
        // it.
        Spacer(modifier = Modifier.height(16.dp))

        ConsumeCardSection(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .padding(horizontal = 12.dp),
            entitlement = state.value.identityAsset,
        )
    }
}
