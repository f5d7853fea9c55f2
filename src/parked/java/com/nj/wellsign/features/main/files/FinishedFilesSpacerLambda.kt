package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import h5.i_2
import m3.m_2
import r1.r3_2
import r1.u3_2
import t1.e_2

internal object FinishedFilesSpacerLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // The 16 passed to i_2.g is the only literal size in this call.
        u3_2.a(r3_2.i(m_2.i0, i_2.g(16)))
    }
}
