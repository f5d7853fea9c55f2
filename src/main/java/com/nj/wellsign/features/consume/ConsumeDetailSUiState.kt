package com.nj.wellsign.features.consume

import com.nj.wellsign.core.state.PaginationUiState

/**
 *  消费记录 UIState
 */
data class ConsumeDetailSUiState(
    override val items: List<CoinConsumeUser> = emptyList(),
    override val hasMore: Boolean = true,
    override val currentPage: Int = 0,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true
) : PaginationUiState<CoinConsumeUser>()
