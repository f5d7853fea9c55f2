/*
 * Draws the swipe-refresh header from the given refresh state; it takes no screen state and is not
 * a lazy list item.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader

/**
 * 刷新指示器
 */
private object MineCardContent {
    @Composable
    fun renderItem(item: UltraSwipeRefreshState) {
        SwipeRefreshHeader(item)
    }
}
