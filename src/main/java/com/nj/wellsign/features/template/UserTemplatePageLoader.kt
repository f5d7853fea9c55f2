/*
 * Reloads the personal file-template list from page 1 in one request sized to cover the pages
 * already loaded. It stores the items, totalCount and maxCount in the view model's user pagination
 * state. The call order and the snapshot-based writes are the same as in the team loader: flags
 * on, request, write the result, flags off. teamId is always passed as null here.
 */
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
        // Refresh page 1 with whole pages covering every row already shown. With 8 loaded and
        // pageSize 20, it still requests 20; with 45 loaded, it requests 60, i.e. pages 1-3.
        val loadedPages = currentState.loadedPages
        val nextPageSize = loadedPages * currentState.pageSize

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

        // hasMore comes only from the returned count, not from totalCount: 60 requested and 60
        // returned gives true. currentPage is set to loadedPages so the next page continues after
        // the reloaded rows.
        viewModel.updateUiState {
            it.copy(
                userFileTemplatePaginationState = currentState.copy(
                    currentPage = loadedPages,
                    items = remoteState.items,
                    isRefreshing = false,
                    hasMore = remoteState.items.size >= nextPageSize,
                    isEmpty = remoteState.items.isEmpty(),
                    totalCount = remoteState.totalCount,
                    maxCount = remoteState.maxCount,
                )
            )
        }

        // Reached only when the request returns; if it throws, both refresh flags stay on.
        loadingListener?.isRefreshing = false
    }
}
