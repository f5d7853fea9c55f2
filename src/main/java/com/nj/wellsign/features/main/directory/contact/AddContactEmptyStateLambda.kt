/*
 * Shows the shared empty-pagination placeholder with fixed text.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.EmptyPagination

object AddContactEmptyStateLambda {

    /**
     * As a LazyItemScope extension, it can be called only inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.drawEmptyState() {
        EmptyPagination(text = "未找到相关联系人或团队")
    }
}
