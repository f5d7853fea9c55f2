package com.nj.wellsign.features.main.mine

import androidx.compose.runtime.Composable
import pullrefresh.LoadingListener
import refresh.RefreshIndicator

/**
 * 刷新指示器
 */
private object MineCardContent {
    /**
     * Needs no LazyItemScope receiver, unlike the other item renderers here.
     */
    @Composable
    fun renderItem(item: LoadingListener) {
        RefreshIndicator(item)
    }
}
