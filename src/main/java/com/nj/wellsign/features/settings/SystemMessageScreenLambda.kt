/*
 * Provides the empty-state item for the system message list, which shows a no-data placeholder.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nj.wellsign.core.component.paging.CompactEmptyPagination

internal object SystemMessageScreenLambda {
    /**
     * fillParentMaxSize makes this single item fill the lazy list's whole viewport, so the
     * placeholder appears centered in the list.
     */
    val Content: @Composable LazyItemScope.() -> Unit = {
        CompactEmptyPagination(
            modifier = Modifier.fillParentMaxSize(),
            text = "暂无数据"
        )
    }
}
