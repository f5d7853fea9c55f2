/*
 * Loads a team's consumption records one page at a time and keeps them in the UI state.
 * handleIntent sends Init to a reload from page 0 and LoadMore to a fetch of the next page. Each
 * job reads the current uiState, fetches one page of pageSize rows from the repository, and writes
 * back a copied state. Init replaces the list, while LoadMore appends to it.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.core.basic.MviViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@HiltViewModel
class ConsumeDetailViewModel @Inject constructor(private val repo: ConsumeRepository) :
    MviViewModel<ConsumeDetailSUiState, ConsumeDetailIntent, Any?>(
        ConsumeDetailSUiState()
    ) {

    override fun handleIntent(intent: ConsumeDetailIntent) {
        when (intent) {
            is ConsumeDetailIntent.Init -> {
                initConsumeDetailSUiState(intent.teamId)
            }

            is ConsumeDetailIntent.LoadMore -> {
                loadMore(intent.teamId, intent.state)
            }
        }
    }

    fun initConsumeDetailSUiState(teamId: String?): Job {
        return launchSafely {
            val currentState = uiState.value

            val data = repo.getConsumeDetail(
                teamId, 0, currentState.pageSize
            )

            // hasMore is true only when the page came back full. With pageSize 20, a 20-row page
            // sets it true and a 5-row page sets it false. isEmpty is set only here, on the first
            // page.
            val newState = currentState.copy(
                items = data.coinConsumeUserJsonList,
                hasMore = data.coinConsumeUserJsonList.size >= currentState.pageSize,
                currentPage = 0,
                isEmpty = data.coinConsumeUserJsonList.isEmpty()
            )
            updateUiState { newState }
        }
    }

    fun loadMore(teamId: String?, refreshState: UltraSwipeRefreshState?): Job {
        // onError clears the loading flag, so the refresh indicator is turned off when the request
        // fails.
        return launchSafely(onError = { refreshState?.isLoading = false }) {
            refreshState?.isLoading = true
            val currentState = uiState.value
            // Pages are zero-based after Init, so the first LoadMore asks for page 1.
            val nextPage = currentState.currentPage + 1

            val data = repo.getConsumeDetail(
                teamId, nextPage, currentState.pageSize
            )

            // Append the new page to the items already loaded
            val newState = currentState.copy(
                items = currentState.items + data.coinConsumeUserJsonList,
                hasMore = data.coinConsumeUserJsonList.size >= currentState.pageSize,
                currentPage = nextPage
            )
            updateUiState { newState }
            refreshState?.isLoading = false
        }
    }

}
