package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

import h5.i_2

import m3.m_2

import q4.c_2

import r1.r3_2

import app.appbar.s5_2
import app.appbar.xc_2

import z4.t_2

data object SettingsOptionDefaults {
    @Composable
    fun TailText(text: String, color: Color = Theme.color.secondaryText) {
        xc_2.j(
            text = text,
            color = color,
            fontWeight = t_2.b.e(),
            style = Theme.typography.fontSize17
        )
    }

    @Composable
    fun TailArrow() {
        s5_2.d(
            painter = c_2.c(R.drawable.ic_arrow_v4),
            contentDescription = null,
            modifier = r3_2.q(m_2.i0, i_2.g(20)),
            tint = Theme.color.basicText
        )
    }
}
