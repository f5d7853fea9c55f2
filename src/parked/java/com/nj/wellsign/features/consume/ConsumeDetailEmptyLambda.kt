package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import m3.m_2
import t1.e_2

/**
 * Same placeholder call and text as the other empty-state lambdas in this package.
 */
internal object ConsumeDetailEmptyLambda {
    @Composable
    fun e_2.renderEmptyState() {
        // Scope modifier with its default fraction
        CompactEmptyPagination(d(m_2.i0), "暂无数据")
    }
}
