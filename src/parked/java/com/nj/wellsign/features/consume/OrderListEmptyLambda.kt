package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import m3.m_2
import t1.e_2

internal object OrderListEmptyLambda {
    @Composable
    fun e_2.renderEmptyState() {
        // Same placeholder and text as the other empty lists in this package.
        CompactEmptyPagination(
            d(m_2.i0),
            "暂无数据"
        )
    }
}
