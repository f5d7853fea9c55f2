/*
 * Loads and pages through two lists of flow templates for a selection screen: one fetched with the
 * current team identity's id, the other with a null team id. Each list is kept in its own
 * FlowTemplatePaginationState inside the UI state. Init fetches page 1, load-more appends the next
 * page, and refresh refetches every loaded row in one request. All work runs inside launchSafely
 * and is published through updateUiState, and later calls build on the page size, page counter and
 * hasMore flag kept in those states.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.template.FlowTemplatePaginationState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FlowTemplateSelectionViewModel @Inject constructor(
    private val signFlowRepository: SignFlowRepository
) : BaseViewModel<FlowTemplateSelectionUiState, EmptyEvent>() {
    override fun getInitialState(): FlowTemplateSelectionUiState =
        FlowTemplateSelectionUiState()

    /**
     * Fetches page 1 for the team list, using the team identity's id or null when there is none.
     * It returns an updated copy and stores nothing, so the caller must publish it. hasMore is
     * true only when the page came back full: with pageSize 20, 20 items gives true and 12 gives
     * false.
     */
    private suspend fun initTeamFlowTemplatePaginationState(): FlowTemplatePaginationState {
        val state = uiState.value.teamFlowTemplatePaginationState
        val pageSize = state.pageSize
        val response = signFlowRepository.getFlowTemplateList(
            teamId = IdentityManager.getTeamIdentityOrNull()?.identityId,
            page = 1,
            pageSize = pageSize
        )
        return state.copy(
            items = response,
            hasMore = response.size >= pageSize,
            isEmpty = response.isEmpty()
        )
    }

    /**
     * Same as the team version, but always requests with a null team id.
     */
    private suspend fun initUserFlowTemplatePaginationState(): FlowTemplatePaginationState {
        val state = uiState.value.userFlowTemplatePaginationState
        val pageSize = state.pageSize
        val response = signFlowRepository.getFlowTemplateList(teamId = null, page = 1, pageSize = pageSize)
        return state.copy(
            items = response,
            hasMore = response.size >= pageSize,
            isEmpty = response.isEmpty()
        )
    }

    /**
     * Personal identities load only the null-team list, and all others load both lists. The two
     * requests run one after the other, followed by one update, so the screen sees both lists
     * change together.
     */
    fun initFlowTemplateSelectionState() {
        launchSafely {
            if (!IdentityManager.isPersonalIdentity()) {
                val existingUserFlowTemplatePaginationState = initUserFlowTemplatePaginationState()
                val newTeamFlowTemplatePaginationState = initTeamFlowTemplatePaginationState()
                updateUiState {
                    copy(
                        teamFlowTemplatePaginationState = newTeamFlowTemplatePaginationState,
                        userFlowTemplatePaginationState = existingUserFlowTemplatePaginationState,
                    )
                }
            } else {
                val existingUserFlowTemplatePaginationState = initUserFlowTemplatePaginationState()
                updateUiState {
                    copy(
                        userFlowTemplatePaginationState = existingUserFlowTemplatePaginationState,
                    )
                }
            }
        }
    }

    fun loadMoreTeamFlowTemplates() {
        launchSafely {
            val state = uiState.value.teamFlowTemplatePaginationState

            // Skips the call while a load or refresh is in progress or the last page was short.
            // Setting isLoadingMore below makes a second tap return here.
            if (state.isLoadingMore || state.isRefreshing || !state.hasMore) return@launchSafely

            updateUiState {
                copy(teamFlowTemplatePaginationState = state.copy(isLoadingMore = true))
            }

            val nextPage = state.currentPage + 1
            val envId = IdentityManager.getTeamIdentityOrNull()?.identityId
            val response = signFlowRepository.getFlowTemplateList(
                teamId = envId,
                page = nextPage,
                pageSize = state.pageSize
            )

            // Builds from the snapshot taken at the start and appends the new page to its items.
            // For example, currentPage 2 fetches page 3 and then stores currentPage 3.
            updateUiState {
                copy(
                    teamFlowTemplatePaginationState = state.copy(
                        items = state.items + response,
                        isLoadingMore = false,
                        hasMore = response.size >= state.pageSize,
                        currentPage = nextPage
                    )
                )
            }
        }
    }

    fun loadMoreUserFlowTemplates() {
        launchSafely {
            val state = uiState.value.userFlowTemplatePaginationState

            // Mirrors the team guard. The request below differs only in passing a null team id.
            if (state.isLoadingMore || state.isRefreshing || !state.hasMore) return@launchSafely

            updateUiState {
                copy(userFlowTemplatePaginationState = state.copy(isLoadingMore = true))
            }

            val nextPage = state.currentPage + 1
            val response = signFlowRepository.getFlowTemplateList(
                teamId = null,
                page = nextPage,
                pageSize = state.pageSize
            )

            updateUiState {
                copy(
                    userFlowTemplatePaginationState = state.copy(
                        items = state.items + response,
                        isLoadingMore = false,
                        hasMore = response.size >= state.pageSize,
                        currentPage = nextPage
                    )
                )
            }
        }
    }

    fun refreshTeamFlowTemplates() {
        launchSafely {
            val state = uiState.value.teamFlowTemplatePaginationState
            // Refetches everything loaded so far as a single first page. For example, 3 loaded
            // pages of 20 request page 1 with size 60, which keeps the list as deep as before.
            val pageSize = state.loadedPages * state.pageSize

            updateUiState {
                copy(teamFlowTemplatePaginationState = state.copy(isRefreshing = true))
            }

            val envId = IdentityManager.getTeamIdentityOrNull()?.identityId

            val response =
                signFlowRepository.getFlowTemplateList(teamId = envId, page = 1, pageSize = pageSize)

            // currentPage is set to loadedPages, so the next load-more continues after the
            // refetched range. With 3 loaded pages, it fetches page 4 at the normal size. hasMore
            // here is judged against the enlarged size.
            updateUiState {
                copy(
                    teamFlowTemplatePaginationState = state.copy(
                        items = response,
                        isRefreshing = false,
                        hasMore = response.size >= pageSize,
                        currentPage = state.loadedPages,
                        isEmpty = response.isEmpty()
                    )
                )
            }
        }
    }

    fun refreshUserFlowTemplates() {
        launchSafely {
            val state = uiState.value.userFlowTemplatePaginationState
            // Same enlarged single-page refetch as the team refresh, but with a null team id.
            val pageSize = state.loadedPages * state.pageSize

            updateUiState {
                copy(userFlowTemplatePaginationState = state.copy(isRefreshing = true))
            }

            val response = signFlowRepository.getFlowTemplateList(teamId = null, page = 1, pageSize = pageSize)

            updateUiState {
                copy(
                    userFlowTemplatePaginationState = state.copy(
                        items = response,
                        isRefreshing = false,
                        hasMore = response.size >= pageSize,
                        currentPage = state.loadedPages,
                        isEmpty = response.isEmpty()
                    )
                )
            }
        }
    }
}
