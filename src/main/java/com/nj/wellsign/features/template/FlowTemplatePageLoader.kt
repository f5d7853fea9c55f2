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
        // Request whole pages covering the items already shown, at least one. For example, 45
        // loaded with pageSize 20 requests 60 (pages 1-3), so a refresh does not shrink the list.
        val loadedPages = paginationState.loadedPages
        val nextSize = loadedPages * paginationState.pageSize
        model.updateUiState { state -> showLoadingPagination(paginationState, state) }
        val response = model.signFlowRepository.getFlowTemplateList(
            pageSize = nextSize,
            page = 1,
            teamId = null
        )
        // A full response means more may follow. A short or empty response ends paging.
        val hasMore = response.size >= nextSize
        // The state snapshot taken before the request is the base, so the page becomes the last
        // page reloaded, with these items.
        model.updateUiState { state -> showLoadedPage(response, paginationState, hasMore, loadedPages, state) }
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
        loadedPages: Int,
        state: TemplateManagerUiState
    ): TemplateManagerUiState = state.copy(
        userFlowTemplatePaginationState = paginationState.copy(
            items = response,
            isRefreshing = false,
            hasMore = hasMore,
            currentPage = loadedPages,
            isEmpty = response.isEmpty()
        )
    )
}
