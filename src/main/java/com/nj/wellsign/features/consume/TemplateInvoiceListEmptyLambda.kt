/*
 * Renders a compact empty-state placeholder with a fixed message as one lazy-list item, filling
 * the list's viewport.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope

internal object TemplateInvoiceListEmptyLambda {
    @Composable
    fun LazyItemScope.renderEmptyState() {
        // fillParentMaxSize sizes to the parent list's viewport, not the item's own content.
        CompactEmptyPagination(
            Modifier.fillParentMaxSize(),
            "暂无数据"
        )
    }
}
