/*
 * Fetches issued invoices page by page and turns them into a list grouped by year. Refresh loads
 * page 0 and replaces the stored raw invoices. Load-more fetches the next page and appends to
 * them. Both rebuild the whole display list from actualItems and toggle the swipe-refresh flags
 * around the request.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.network.error.ApiException
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * @Description: 已开发票页面ViewModel
 */
@HiltViewModel
class IssuedInvoicesViewModel @Inject constructor(
    private val repo: ConsumeRepository
) : MviViewModel<IssuedInvoicesUiState, IssuedInvoicesIntent, Any>(
    initialState = IssuedInvoicesUiState()
) {

    /**
     * 工具方法：构建展示元素
     */
    private fun buildInvoiceDisplayElement(invoiceList: List<Invoice>): List<InvoiceDisplayElement> = buildList {
        // Starting at -1 means the first invoice always gets a year header.
        var currentYear = -1
        // A header is added whenever the year differs from the previous item's, so invoices from
        // years A, A, B give Header A, item, item, Header B, item.
        invoiceList.sortedByDescending { it.createDateTimeStr }.forEach { invoice ->
            val year = invoice.createDateTime.year
            // 当年份变化时，插入新的年份标题卡片
            if (year != currentYear) {
                currentYear = year
                add(InvoiceDisplayElement.Header(text = "${currentYear}年"))
            }
            // 添加列表项
            add(InvoiceDisplayElement.IssuedInvoice(invoice))
        }
    }

    override fun handleIntent(intent: IssuedInvoicesIntent) {
        when (intent) {
            is IssuedInvoicesIntent.Refresh -> refreshIssuedInvoices(intent.teamId, intent.state)
            is IssuedInvoicesIntent.LoadMore -> loadMoreIssuedInvoices(intent.teamId, intent.state)
        }
    }

    private fun refreshIssuedInvoices(teamId: String?, refreshState: UltraSwipeRefreshState?) = launchSafely(
        onError = { _: ApiException ->
            refreshState?.isRefreshing = false
        }
    ) {
        refreshState?.isRefreshing = true
        val currentState = uiState.value
        // Always asks for page 0 at the current page size, then resets currentPage to 0 and
        // replaces actualItems.
        val invoices = repo.getIssuedInvoiceList(teamId, 0, 0, currentState.pageSize)
        val actual = invoices.invoiceList
        // Example: a total of 25 with 10 invoices returned gives hasMore true; isEmpty is set only
        // here, never on load-more.
        val hasMore = invoices.totalElements > actual.size
        val isEmpty = actual.isEmpty()
        val newState = currentState.copy(
            items = buildInvoiceDisplayElement(actual),
            hasMore = hasMore,
            currentPage = 0,
            isEmpty = isEmpty,
            actualItems = actual
        )
        updateUiState { newState }
        refreshState?.isRefreshing = false
    }

    private fun loadMoreIssuedInvoices(teamId: String?, refreshState: UltraSwipeRefreshState?) = launchSafely(
        onError = { _: ApiException ->
            refreshState?.isLoading = false
        }
    ) {
        refreshState?.isLoading = true
        val currentState = uiState.value
        // currentPage only advances when the fetch succeeds, because the state is updated after
        // the request.
        val currentPage = currentState.currentPage + 1
        val invoices = repo.getIssuedInvoiceList(teamId, 0, currentPage, currentState.pageSize)
        // The new page is appended to the raw invoices, and the display list is regrouped from the
        // full list.
        val actual = currentState.actualItems + invoices.invoiceList
        val hasMore = invoices.totalElements > actual.size
        val newState = currentState.copy(
            items = buildInvoiceDisplayElement(actual),
            hasMore = hasMore,
            currentPage = currentPage,
            actualItems = actual
        )
        updateUiState { newState }
        refreshState?.isLoading = false
    }

}
