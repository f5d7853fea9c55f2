/*
 * Fetches the next page of team file templates and appends it to the view model's UI state. invoke
 * reads teamFileTemplatePaginationState once and returns early while a load or refresh runs or no
 * pages remain. Otherwise it sets isLoadingMore, requests page currentPage + 1 for the team
 * identity, then appends the items. The listener's isLoading covers the request.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.manager.IdentityManager
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class TeamFileTemplatesLoader(private val listener: UltraSwipeRefreshState?,private val model:TemplateManagerViewModel) {
    suspend operator fun invoke() {
        listener?.isLoading = true
        val state = model.uiState.value.teamFileTemplatePaginationState
        // Another load, a refresh or an ended list stops here; the indicator stays on only when
        // another load is running, since that load clears it when it finishes.
        if (state.isLoadingMore || state.isRefreshing || !state.hasMore) {
            if (!state.isLoadingMore) listener?.isLoading = false
            return
        }
        model.updateUiState {
            markLoadingMore(state, it)
        }
        val nextPage = state.currentPage + 1
        val pageSize = state.pageSize
        val identityId = IdentityManager.getTeamIdentityOrNull()?.identityId
        val pagination = model.fileTemplateRepository.getFileTemplatePagination(identityId,nextPage, pageSize)
        // A full page (20 items at pageSize 20) means more may follow; 19 items ends paging.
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
            teamFileTemplatePaginationState = state.copy(isLoadingMore = true),
        )

    private fun appendLoadedPage(
        state: FileTemplatePaginationState,
        pagination: FileTemplatePaginationState,
        hasMore: Boolean,
        nextPage: Int,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            teamFileTemplatePaginationState =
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
