package com.nj.wellsign.features.template

import com.nj.wellsign.core.manager.IdentityManager
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Reloads team file templates from page 1 and replaces the list instead of appending to it.
 */
class TeamFileTemplatesRefresher(private val listener: UltraSwipeRefreshState?,private val model:TemplateManagerViewModel) {
    suspend operator fun invoke() {
        listener?.isRefreshing = true
        val state = model.uiState.value.teamFileTemplatePaginationState
        // Reload at least as many items as are already shown, starting from the first page
        val limit = state.loadedPages * state.pageSize
        model.updateUiState {
            markRefreshing(state, it)
        }
        val identityId = IdentityManager.getTeamIdentityOrNull()?.identityId
        // With 45 items shown and pageSize 20, one request fetches 60 items (3 pages) as page 1.
        val pagination = model.fileTemplateRepository.getFileTemplatePagination(identityId,1, limit)
        // hasMore is judged against limit rather than pageSize, since limit was the size
        // requested.
        val hasMore = pagination.items.size >= limit
        model.updateUiState {
            applyRefreshedPage(state, pagination, hasMore, it)
        }
        listener?.isRefreshing = false
    }

    private fun markRefreshing(
        state: FileTemplatePaginationState,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            teamFileTemplatePaginationState = state.copy(isRefreshing = true),
        )

    /**
     * Sets currentPage to the number of pages reloaded and recomputes isEmpty, which the loaders never set.
     */
    private fun applyRefreshedPage(
        state: FileTemplatePaginationState,
        pagination: FileTemplatePaginationState,
        hasMore: Boolean,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            teamFileTemplatePaginationState =
                state.copy(
                    items = pagination.items,
                    currentPage = state.loadedPages,
                    hasMore = hasMore,
                    isRefreshing = false,
                    isEmpty = pagination.items.isEmpty(),
                    totalCount = pagination.totalCount,
                    maxCount = pagination.maxCount,
                ),
        )
}
