/*
 * Fetches the next page of team flow templates from signFlowRepository and appends it to
 * teamFlowTemplatePaginationState. invoke takes one snapshot of that state and returns early while
 * a load or refresh runs or paging has ended. Otherwise it sets isLoadingMore, requests page
 * currentPage + 1 for the team identity and writes the merged list back. Unlike the file loaders,
 * it copies no totals, because the repository returns a plain list.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.manager.IdentityManager
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class TeamFlowTemplatesLoader(
    private val listener: UltraSwipeRefreshState?,
    private val model: TemplateManagerViewModel,
) {
    suspend operator fun invoke() {
        listener?.isLoading = true
        val state = model.uiState.value.teamFlowTemplatePaginationState
        if (state.isLoadingMore || state.isRefreshing || !state.hasMore) {
            if (!state.isLoadingMore) listener?.isLoading = false
            return
        }

        model.updateUiState {
            markLoadingMore(state, it)
        }

        val nextPage = state.currentPage + 1
        val pageSize = state.pageSize
        // When no team identity exists, the null id is passed to the repository as is.
        val identityId = IdentityManager.getTeamIdentityOrNull()?.identityId
        val templates =
            model.signFlowRepository.getFlowTemplateList(
                identityId,
                nextPage,
                pageSize,
            )
        // Fewer than pageSize items ends paging.
        val hasMore = templates.size >= pageSize

        model.updateUiState {
            appendLoadedPage(state, templates, hasMore, nextPage, it)
        }
        listener?.isLoading = false
    }

    private fun markLoadingMore(
        state: FlowTemplatePaginationState,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            teamFlowTemplatePaginationState =
                state.copy(isLoadingMore = true),
        )

    private fun appendLoadedPage(
        state: FlowTemplatePaginationState,
        templates: List<FlowTemplate>,
        hasMore: Boolean,
        nextPage: Int,
        uiState: TemplateManagerUiState,
    ): TemplateManagerUiState =
        uiState.copy(
            teamFlowTemplatePaginationState =
                state.copy(
                    items = state.items + templates,
                    currentPage = nextPage,
                    hasMore = hasMore,
                    isLoadingMore = false,
                ),
        )
}
