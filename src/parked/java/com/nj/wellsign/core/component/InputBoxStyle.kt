package com.nj.wellsign.core.component

import h5.i_2
import h5.x_2

import r1.b3_2
import r1.y2_2

import t3.l3_2
import t3.u1_2
import t3.w1_2

import v4.y3_2

import z1.h_2
import z4.t_2

/**
 * Every field has a default, so InputBoxStyle() alone is a complete style.
 */
data class InputBoxStyle(
    val textStyle: y3_2 = y3_2(w1_2.d(0xE0000000L), x_2.f(16), t_2.b.d()),
    val backgroundColor: u1_2 = u1_2.b.f(),
    val shape: l3_2 = h_2.c(i_2.g(12)),
    val contentPadding: b3_2 = y2_2.i(
        start = i_2.g(16),
        end = i_2.g(12)
    ),
    val cursorColor: u1_2 = w1_2.d(0xFFF34D55L),
    val spaceBetweenTextAndIcon: i_2 = i_2.g(12),
    val iconSize: i_2 = i_2.g(24),
    val iconTint: u1_2 = w1_2.b(0x73000000),
    val iconContainerSize: i_2 = i_2.g(32),
    val trailingActionsSpacing: i_2 = i_2.g(8)
)
