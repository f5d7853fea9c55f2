/*
 * Paginated invoice list state for the apply-invoice screen plus a save-template flag, defaulting
 * to an empty first page of ten.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.core.state.PaginationUiState

data class ApplyInvoiceUiState(
    override val items: List<Invoice> = emptyList(),
    override val hasMore: Boolean = true,
    override val currentPage: Int = 0,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true,
    val saveTemplate: Boolean = true,
) : PaginationUiState<Invoice>()
