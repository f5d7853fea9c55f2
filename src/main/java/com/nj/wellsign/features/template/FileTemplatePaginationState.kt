/*
 * Immutable paging state for a list of file templates, built on the shared pagination UI state.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.state.PaginationUiState

/**
 * The defaults describe a list not yet loaded: page 1, ten items per page, and hasMore true.
 */
data class FileTemplatePaginationState (
    override val items: List<FileTemplate> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = false,
    val totalCount: Int = 0,
    val maxCount: Int = 0,
) : PaginationUiState<FileTemplate>()
