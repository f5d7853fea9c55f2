/*
 * Renders the network error list item, passing true to its section exactly when the stored
 * connection flag is false.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 网络错误提示项
 */
private class NetworkErrorItem(
    private val isConnected: Boolean,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        NetworkErrorSection(!isConnected)
    }
}
