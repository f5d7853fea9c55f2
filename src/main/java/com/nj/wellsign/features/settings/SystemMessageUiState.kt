/*
 * Paging state for system messages; it starts at page one with ten items per page, marked empty
 * and expecting more.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.core.state.PaginationUiState

data class SystemMessageUiState(
    override val items: List<SystemMessage> = emptyList(),
    override val hasMore: Boolean = true,
    override val isEmpty: Boolean = true,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
) : PaginationUiState<SystemMessage>()
