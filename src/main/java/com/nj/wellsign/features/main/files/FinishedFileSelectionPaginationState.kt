/*
 * Holds the paging state for the finished-file selection list. It starts at page 1 with pages of
 * 20, and hasMore is true so the first load is tried.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.PaginationUiState

data class FinishedFileSelectionPaginationState(
    override val items: List<FinishedFileSelectionState> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 20,
    override val isEmpty: Boolean = items.isEmpty()
) : PaginationUiState<FinishedFileSelectionState>()
