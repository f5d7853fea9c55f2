package com.nj.wellsign.features.template

import com.king.ultraswiperefresh.UltraSwipeRefreshState

// 从第一页重新加载用户流程模板，数量至少覆盖已加载的条目。
internal class FlowTemplatePageLoader(
    private val loadingListener: UltraSwipeRefreshState?,
    private val model: TemplateManagerViewModel
) {
    suspend fun load() {
        loadingListener?.isRefreshing = true
        val paginationState = model.uiState.value.userFlowTemplatePaginationState
        // Request at least one page, but never fewer than the items already shown. For example, 45
        // loaded with pageSize 20 requests 45, so a refresh does not shrink the list.
        val nextSize = paginationState.items.size.coerceAtLeast(paginationState.pageSize)
        model.updateUiState { state -> showLoadingPagination(paginationState, state) }
        val response = model.signFlowRepository.getFlowTemplateList(
            pageSize = nextSize,
            page = 1,
            teamId = null
        )
        // A full response means more may follow. A short or empty response ends paging.
        val hasMore = response.size >= nextSize
        // The state snapshot taken before the request is the base, so the page resets to 1 with
        // these items.
        model.updateUiState { state -> showLoadedPage(response, paginationState, hasMore, state) }
        loadingListener?.isRefreshing = false
    }

    private fun showLoadingPagination(
        paginationState: FlowTemplatePaginationState,
        state: TemplateManagerUiState
    ): TemplateManagerUiState = state.copy(
        userFlowTemplatePaginationState = paginationState.copy(isRefreshing = true)
    )

    private fun showLoadedPage(
        response: List<FlowTemplate>,
        paginationState: FlowTemplatePaginationState,
        hasMore: Boolean,
        state: TemplateManagerUiState
    ): TemplateManagerUiState = state.copy(
        userFlowTemplatePaginationState = paginationState.copy(
            items = response,
            isRefreshing = false,
            hasMore = hasMore,
            currentPage = 1,
            isEmpty = response.isEmpty()
        )
    )
}
