package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.state.PaginationUiState
import com.nj.wellsign.features.main.files.FileSelectionState

/**
 * The draft-box files offered for a sign flow, page by page, with the request being built from
 * the selected ones and the import's loading state.
 */
data class FlowFileSelectionUiState(
    override val items: List<FileSelectionState> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val error: String? = null,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = false,
    val request: FlowFileSelectionRequest = FlowFileSelectionRequest(),
    val loadingState: LoadingState = LoadingState(),
) : PaginationUiState<FileSelectionState>()
