/*
 * Read-only paging snapshot for flow template lists, supplying the fields that PaginationUiState
 * declares.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.state.PaginationUiState

/**
 * The defaults describe a fresh list: page 1, size 10, and hasMore true so that a first load can
 * run.
 */
data class FlowTemplatePaginationState(
    override val items: List<FlowTemplate> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = false
) : PaginationUiState<FlowTemplate>()
