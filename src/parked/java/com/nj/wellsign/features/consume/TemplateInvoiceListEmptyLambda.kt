package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import m3.m_2
import t1.e_2

internal object TemplateInvoiceListEmptyLambda {
    @Composable
    fun e_2.renderEmptyState() {
        // The template invoice list uses the same compact empty placeholder and text.
        CompactEmptyPagination(
            d(m_2.i0),
            "暂无数据"
        )
    }
}
