/*
 * Immutable snapshot of the order list screen: loaded orders, paging position (zero-based page, 10
 * per page by default) and status flags, starting empty with nothing more to load.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.core.state.PaginationUiState

data class OrderPaginationUiState(
    override val items: List<Order> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = false,
    override val error: String? = null,
    override val currentPage: Int = 0,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true,
) : PaginationUiState<Order>()
