package com.nj.wellsign.features.consume

import com.nj.wellsign.core.state.PaginationUiState

/**
 * @Description: 已开发票页面UI状态
 */
data class IssuedInvoicesUiState(
    override val items: List<InvoiceDisplayElement> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 0,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true,
    val actualItems: List<Invoice> = emptyList(),
) : PaginationUiState<InvoiceDisplayElement>()
