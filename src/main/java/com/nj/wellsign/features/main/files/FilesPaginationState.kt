package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.PaginationUiState
import com.parse.ParseObject

/**
 * Pagination state of the files list, holding Parse objects.
 */
data class FilesPaginationState(
    override val items: List<ParseObject> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 20,
    override val isEmpty: Boolean = items.isEmpty(),
    override val autoScrollToTop: Boolean = true,
    val version: Long = System.currentTimeMillis(),
) : PaginationUiState<ParseObject>()
