package com.nj.wellsign.features.kyc

import com.nj.wellsign.core.state.PaginationUiState

//分页数据
data class CompanyInfoPagination(
    override val items: List<CompanyInfo> = emptyList(),
    override val isLoadingMore: Boolean = false,
    override val isRefreshing: Boolean = false,
    override val hasMore: Boolean = true,
    override val isEmpty: Boolean = true,
    override val currentPage: Int = 1
) : PaginationUiState<CompanyInfo>()
