/*
 * Turns Refresh and LoadMore intents into repository fetches that replace or append pages in the
 * order list state, setting the swipe-refresh indicator flags around each fetch. A generation
 * counter, bumped by each successful refresh, lets a load-more that started earlier discard its
 * stale page. Selection methods rewrite the items directly.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.core.basic.MviViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@HiltViewModel
class OrderListViewModel @Inject constructor(
    private val repo: ConsumeRepository,
) : MviViewModel<OrderPaginationUiState, OrderListIntent, OrderListEffect>(OrderPaginationUiState()) {

    /**
     * Counts successful refreshes; load-more compares it before and after its fetch.
     */
    private var refreshGeneration = 0

    override fun handleIntent(intent: OrderListIntent) {
        when (intent) {
            is OrderListIntent.Refresh -> refreshOrders(intent.teamId, intent.state)
            is OrderListIntent.LoadMore -> loadMoreOrders(intent.teamId, intent.state)
        }
    }

    private fun loadMoreOrders(teamId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(
            onError = { _ ->
                refreshState?.isLoading = false
            }
        ) {
            refreshState?.isLoading = true
            val current = uiState.value
            // Captured before the suspending fetch: if it is 3 and a refresh finishes meanwhile
            // (making it 4), this page belongs to the old list and is dropped.
            val generation = refreshGeneration
            val nextPage = current.currentPage + 1
            val orderPage = repo.getOrderList(
                teamId = teamId,
                page = nextPage,
                pageSize = current.pageSize
            )

            if (generation != refreshGeneration) {
                refreshState?.isLoading = false
                return@launchSafely
            }
            // Re-reads state after the fetch so selection changes made while loading are kept.
            val latest = uiState.value
            val newList = latest.items + orderPage.orders

            // With 25 total and page size 10, the second page gives 20 items so hasMore stays
            // true; the third gives 25 and it turns false.
            val state = latest.copy(
                items = newList,
                hasMore = orderPage.totalElements > newList.size,
                currentPage = nextPage,
            )

            updateUiState { state }
            refreshState?.isLoading = false
        }

    private fun refreshOrders(teamId: String?, refreshState: UltraSwipeRefreshState?) = launchSafely(
        onError = { _ ->
            refreshState?.isRefreshing = false
        }
    ) {
        refreshState?.isRefreshing = true
        val current = uiState.value
        // Pages are zero-based; refresh always restarts at page 0 and discards the accumulated
        // items.
        val orderPage = repo.getOrderList(
            teamId = teamId,
            page = 0,
            pageSize = current.pageSize
        )

        val state = current.copy(
            items = orderPage.orders,
            hasMore = orderPage.totalElements > orderPage.orders.size,
            currentPage = 0,
            isEmpty = orderPage.orders.isEmpty(),
        )
        // Reached only after a successful fetch, so a failed refresh leaves in-flight load-mores
        // valid.
        refreshGeneration++
        updateUiState { state }
        refreshState?.isRefreshing = false
    }

    fun selectAll(selectAllState: Boolean) {
        val current = uiState.value
        val newList = current.items.map {
            // Only orders with invoice type 0 follow the select-all toggle; others keep their
            // current flag.
            if (it.invoiceType == 0) {
                it.copy(isSelected = selectAllState)
            } else {
                it
            }
        }
        updateUiState { current.copy(newList) }
    }

    fun selectOrder(order: Order) {
        // Orders of invoice type 1 or 2 cannot be toggled; for any other, every item with the same
        // order number is flipped.
        if (order.invoiceType == 1 || order.invoiceType == 2) return

        val current = uiState.value
        val newList = current.items.map {
            if (it.orderNumber == order.orderNumber) {
                it.copy(isSelected = !it.isSelected)
            } else {
                it
            }
        }
        updateUiState { current.copy(newList) }
    }
}
