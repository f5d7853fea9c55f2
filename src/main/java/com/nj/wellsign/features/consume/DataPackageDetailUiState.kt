/*
 * Holds paged CoinCouponVO rows for the data package detail screen; it starts empty, on page 1,
 * with ten-item pages.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.core.state.PaginationUiState

data class DataPackageDetailUiState(

    override val items: List<CoinCouponVO> = emptyList(),
    override val hasMore: Boolean = true,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true //是否空
) : PaginationUiState<CoinCouponVO>()
