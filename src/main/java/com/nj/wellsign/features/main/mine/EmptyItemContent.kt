/*
 * Supplies a list item body that emits no UI at all.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 空的列表项
 */
private object EmptyItemContent {
    @Composable
    fun LazyItemScope.renderItem() {
        // 空内容占位
    }
}
