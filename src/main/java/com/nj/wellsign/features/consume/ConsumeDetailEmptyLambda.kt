/*
 * Renders a compact empty-state placeholder with a fixed message as one lazy-list item, stretched
 * to fill the list's whole viewport.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope

internal object ConsumeDetailEmptyLambda {
    /**
     * LazyItemScope receiver is required because fillParentMaxSize exists only there.
     */
    @Composable
    fun LazyItemScope.renderEmptyState() {
        // Scope modifier with its default fraction
        CompactEmptyPagination(Modifier.fillParentMaxSize(), "暂无数据")
    }
}
