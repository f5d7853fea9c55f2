package com.nj.wellsign.features.template

import com.nj.wellsign.common.repository.FileTemplateRepository
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * 负责个人模板分页加载。
 */
internal class UserTemplatePageLoader(
    private val viewModel: TemplateManagerViewModel,
    private val loadingListener: UltraSwipeRefreshState?,
) {
    suspend fun load() {
        loadingListener?.isRefreshing = true

        val currentState = viewModel.uiState.value.userFileTemplatePaginationState
        // Refresh page 1 sized to cover every row already shown. With 8 loaded and pageSize 20, it
        // still requests 20.
        val nextPageSize = currentState.items.size.coerceAtLeast(currentState.pageSize)

        viewModel.updateUiState {
            it.copy(
                userFileTemplatePaginationState = currentState.copy(isRefreshing = true)
            )
        }

        val repository: FileTemplateRepository = viewModel.fileTemplateRepository
        val remoteState = repository.getFileTemplatePagination(
            teamId = null,
            page = 1,
            pageCount = nextPageSize,
        )

        // Built from the state read before the request. The counts come from the server, while
        // hasMore only checks whether the requested page came back full.
        viewModel.updateUiState {
            it.copy(
                userFileTemplatePaginationState = currentState.copy(
                    currentPage = 1,
                    items = remoteState.items,
                    isRefreshing = false,
                    hasMore = remoteState.items.size >= nextPageSize,
                    isEmpty = remoteState.items.isEmpty(),
                    totalCount = remoteState.totalCount,
                    maxCount = remoteState.maxCount,
                )
            )
        }

        loadingListener?.isRefreshing = false
    }
}
