package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Settings of the sliding (pill) tab row: the row's background, and the pill drawn behind the
 * selected tab, inset by indicatorPaddingValues.
 */
data class SlideTabRowParams(
    val initialTabIndex: Int,
    val backgroundColor: Color,
    val indicatorColor: Color,
    val indicatorPaddingValues: PaddingValues,
    val indicatorShape: Shape,
    val indicatorHeight: Dp,
    val selectTextStyle: TextStyle,
    val unselectTextStyle: TextStyle
)
