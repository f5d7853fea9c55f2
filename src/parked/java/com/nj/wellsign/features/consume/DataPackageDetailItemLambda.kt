package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import h5.i_2
import m3.m_2
import r1.y2_2
import t1.e_2

internal object DataPackageDetailItemLambda {
    @Composable
    fun e_2.renderItem(index: Int, item: CoinCouponVO) {
        // Mirrors ConsumeDetailItemLambda: only index 0 gets 16f, every later item gets 0f.
        DataPackageDetailItem(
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
