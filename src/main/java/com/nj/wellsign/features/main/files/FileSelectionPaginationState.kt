/*
 * Holds one page-based snapshot of selectable file records with loading, refresh, error and page
 * flags. isEmpty is taken from items only when the constructor default applies; copy() keeps the
 * old isEmpty unless one is passed.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.PaginationUiState

data class FileSelectionPaginationState(
    override val items: List<FileSelectionState> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 20,
    override val isEmpty: Boolean = items.isEmpty()
) : PaginationUiState<FileSelectionState>()
