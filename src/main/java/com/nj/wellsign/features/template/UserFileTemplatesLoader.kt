/*
 * Appends the next page of the user's file templates to userFileTemplatePaginationState. invoke
 * snapshots that state and stops early while a load or refresh runs or paging has ended. Otherwise
 * it sets isLoadingMore, fetches page currentPage + 1, and merges the items, the page number, and
 * the totalCount and maxCount that came with the page. It sets the listener's isLoading on entry
 * and clears it on return unless another load is running.
 */
package com.nj.wellsign.features.template

import com.king.ultraswiperefresh.UltraSwipeRefreshState

class UserFileTemplatesLoader(private val listener: UltraSwipeRefreshState?,private val model:TemplateManagerViewModel) {
    suspend operator fun invoke() {
        listener?.isLoading = true
        val state = model.uiState.value.userFileTemplatePaginationState
        if (state.isLoadingMore || state.isRefreshing || !state.hasMore) {
            if (!state.isLoadingMore) listener?.isLoading = false
            return
        }
        model.updateUiState {
            markLoadingMore(state, it)
        }
        val nextPage = state.currentPage + 1
        val pageSize = state.pageSize
        // Passes null where the team loader passes the team identity id.
        val pagination = model.fileTemplateRepository.getFileTemplatePagination(null,nextPage, pageSize)
        val hasMore = pagination.items.size >= pageSize
        model.updateUiState {
            appendLoadedPage(state, pagination, hasMore, nextPage, it)
        }
        listener?.isLoading = false
    }

    private fun markLoadingMore(
        state: FileTemplatePaginationState,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            userFileTemplatePaginationState = state.copy(isLoadingMore = true),
        )

    /**
     * Items are concatenated onto the earlier list, while the counts are replaced by the values
     * from the latest page.
     */
    private fun appendLoadedPage(
        state: FileTemplatePaginationState,
        pagination: FileTemplatePaginationState,
        hasMore: Boolean,
        nextPage: Int,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            userFileTemplatePaginationState =
                state.copy(
                    items = state.items + pagination.items,
                    currentPage = nextPage,
                    hasMore = hasMore,
                    isLoadingMore = false,
                    totalCount = pagination.totalCount,
                    maxCount = pagination.maxCount,
                ),
        )
}
