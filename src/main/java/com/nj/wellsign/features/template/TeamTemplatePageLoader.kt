/*
 * Reloads the team flow-template list from page 1 in one request sized to cover every page already
 * loaded, then writes the result into the view model's team pagination state. Call order is: set
 * both refresh flags on, request, write the result, and clear the flags. Both state writes copy
 * from the snapshot read at the start, so any change made to this pagination state during the
 * request is replaced.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * 负责团队模式流程模板分页加载。
 */
internal class TeamTemplatePageLoader(
    private val viewModel: TemplateManagerViewModel,
    private val loadingListener: UltraSwipeRefreshState?,
) {
    suspend fun load() {
        loadingListener?.isRefreshing = true

        val currentState = viewModel.uiState.value.teamFlowTemplatePaginationState
        // Refresh page 1 with whole pages covering the rows already shown, so the list does not
        // shrink. With 45 loaded and pageSize 20, it requests 60, i.e. pages 1-3.
        val loadedPages = currentState.loadedPages
        val nextPageSize = loadedPages * currentState.pageSize

        viewModel.updateUiState {
            it.copy(
                teamFlowTemplatePaginationState = currentState.copy(isRefreshing = true)
            )
        }

        // With no team identity, teamId is passed as null.
        val teamIdentityId = IdentityManager.getTeamIdentityOrNull()?.identityId
        val repository: SignFlowRepository = viewModel.signFlowRepository
        val items = repository.getFlowTemplateList(
            teamId = teamIdentityId,
            page = 1,
            pageSize = nextPageSize,
        )

        // currentPage stays at loadedPages so the next page continues after the reloaded rows. A
        // full response means more may exist: 60 requested and 60 returned gives hasMore true,
        // while 52 gives false.
        viewModel.updateUiState {
            it.copy(
                teamFlowTemplatePaginationState = currentState.copy(
                    currentPage = loadedPages,
                    items = items,
                    isRefreshing = false,
                    hasMore = items.size >= nextPageSize,
                    isEmpty = items.isEmpty(),
                )
            )
        }

        // Runs only when the request returns; if it throws, this line and the state write above
        // are skipped and both refresh flags stay on.
        loadingListener?.isRefreshing = false
    }
}
