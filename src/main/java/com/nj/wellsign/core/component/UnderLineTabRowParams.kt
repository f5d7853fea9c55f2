/*
 * Holds the starting tab index, background color, indicator shape and size, and the selected and
 * unselected text styles for an underline tab row.
 */
package com.nj.wellsign.core.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class UnderLineTabRowParams(
    val initialTabIndex: Int,
    val backgroundColor: Color,
    val indicatorShape: Shape,
    val indicatorWidth: Dp,
    val indicatorHeight: Dp,
    val selectTextStyle: TextStyle,
    val unselectTextStyle: TextStyle
)
