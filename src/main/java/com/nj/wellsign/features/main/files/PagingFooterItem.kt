package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.PagingConfig
import com.nj.wellsign.core.component.paging.PagingListFooter

/**
 * 分页底栏项。
 */
@Composable
internal fun PagingFooterItem(
    state: FilesUiState,
    config: PagingConfig,
) {
    // modifier 使用默认值
    PagingListFooter(
        pagingState = state.finishedPaginationState,
        config = config
    )
}
