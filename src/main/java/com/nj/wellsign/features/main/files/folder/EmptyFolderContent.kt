/*
 * Renders the placeholder row shown when a folder has no entries, through a private composable.
 */
package com.nj.wellsign.features.main.files.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nj.wellsign.core.component.paging.CompactEmptyPagination

object EmptyFolderContent {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        renderEmptyState(itemScope = itemScope)
    }

    /**
     * 文件夹为空时的占位提示，铺满列表区域。
     */
    @Composable
    private fun renderEmptyState(itemScope: LazyItemScope) {
        // fillParentMaxSize needs the LazyItemScope receiver and stretches the placeholder over
        // the whole list viewport, not just its own content.
        CompactEmptyPagination(
            text = "文件夹为空",
            modifier = with(itemScope) { Modifier.fillParentMaxSize() },
        )
    }
}
