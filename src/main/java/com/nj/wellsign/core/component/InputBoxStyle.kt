/*
 * Holds an input box's visual settings as one immutable value: text, colors, shape, padding and
 * icon sizing, each with a default.
 */
package com.nj.wellsign.core.component

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color

import androidx.compose.ui.text.TextStyle

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight

/**
 * Padding sets only start and end, leaving top and bottom at zero; a 24 dp icon inside a 32 dp
 * container leaves 4 dp on each side.
 */
data class InputBoxStyle(
    val textStyle: TextStyle = TextStyle(Color(0xE0000000L), 16.sp, FontWeight.Medium),
    val backgroundColor: Color = Color.White,
    val shape: Shape = RoundedCornerShape(12.dp),
    val contentPadding: PaddingValues = PaddingValues(
        start = 16.dp,
        end = 12.dp
    ),
    val cursorColor: Color = Color(0xFFF34D55L),
    val spaceBetweenTextAndIcon: Dp = 12.dp,
    val iconSize: Dp = 24.dp,
    val iconTint: Color = Color(0x73000000),
    val iconContainerSize: Dp = 32.dp,
    val trailingActionsSpacing: Dp = 8.dp
)
