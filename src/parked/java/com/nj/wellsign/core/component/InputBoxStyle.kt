package com.nj.wellsign.core.component

import androidx.compose.ui.unit.dp
import h5.x_2

import r1.b3_2
import r1.y2_2

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color

import androidx.compose.ui.text.TextStyle

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight

/**
 * Every field has a default, so InputBoxStyle() alone is a complete style.
 */
data class InputBoxStyle(
    val textStyle: TextStyle = TextStyle(Color(0xE0000000L), x_2.f(16), FontWeight.Medium),
    val backgroundColor: Color = Color.White,
    val shape: Shape = RoundedCornerShape(12.dp),
    val contentPadding: b3_2 = y2_2.i(
        start = 16.dp,
        end = 12.dp
    ),
    val cursorColor: Color = Color(0xFFF34D55L),
    val spaceBetweenTextAndIcon: i_2 = 12.dp,
    val iconSize: i_2 = 24.dp,
    val iconTint: Color = Color(0x73000000),
    val iconContainerSize: i_2 = 32.dp,
    val trailingActionsSpacing: i_2 = 8.dp
)
