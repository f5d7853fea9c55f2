package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding

/**
 * index is zero-based: index 0 gets 16.dp of top padding, every later index none.
 */
internal object ConsumeDetailItemLambda {
    @Composable
    fun LazyItemScope.renderItem(index: Int, item: CoinConsumeUser) {
        // Only the first item gets top padding
        ConsumeDetailItem(
            Modifier.padding(top = (if (index == 0) 16 else 0).dp), item
        )
    }
}
