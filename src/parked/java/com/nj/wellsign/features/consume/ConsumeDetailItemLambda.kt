package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import h5.i_2
import m3.m_2
import r1.y2_2
import t1.e_2

/**
 * index is zero-based: index 0 passes 16f to i_2.g, every later index passes 0f.
 */
internal object ConsumeDetailItemLambda {
    @Composable
    fun e_2.renderItem(index: Int, item: CoinConsumeUser) {
        // Only the first item gets top padding
        ConsumeDetailItem(
            y2_2.r(
                m_2.i0,
                0.0f,
                i_2.g(if (index == 0) 16f else 0f),
                0.0f,
                0.0f
            ), item
        )
    }
}
