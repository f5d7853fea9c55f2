/*
 * Loads further pages of the user's flow templates into userFlowTemplatePaginationState. invoke
 * reads the state once and returns while a load or refresh is active or no page remains. Otherwise
 * it sets isLoadingMore, asks signFlowRepository for page currentPage + 1 with a null identity,
 * and appends the list. Two updateUiState calls bracket the request, so the flag is set while it
 * runs.
 */
package com.nj.wellsign.features.template

import com.king.ultraswiperefresh.UltraSwipeRefreshState

class UserFlowTemplatesLoader(
    private val listener: UltraSwipeRefreshState?,
    private val model: TemplateManagerViewModel,
) {
    suspend operator fun invoke() {
        listener?.isLoading = true
        val state = model.uiState.value.userFlowTemplatePaginationState
        // A running load keeps its own indicator on; a refresh or an ended list turns the
        // indicator off at once.
        if (state.isLoadingMore || state.isRefreshing || !state.hasMore) {
            if (!state.isLoadingMore) listener?.isLoading = false
            return
        }

        model.updateUiState {
            markLoadingMore(state, it)
        }

        val nextPage = state.currentPage + 1
        val pageSize = state.pageSize
        val templates =
            model.signFlowRepository.getFlowTemplateList(
                null,
                nextPage,
                pageSize,
            )
        // Fewer than pageSize results, for example 7 of 20, marks the last page.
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
            userFlowTemplatePaginationState =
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
            userFlowTemplatePaginationState =
                state.copy(
                    items = state.items + templates,
                    currentPage = nextPage,
                    hasMore = hasMore,
                    isLoadingMore = false,
                ),
        )
}
