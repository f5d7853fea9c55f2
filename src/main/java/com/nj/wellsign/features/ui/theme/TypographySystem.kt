package com.nj.wellsign.features.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * One TextStyle per font size, named from 20 down to 8, without 9.
 */
data class TypographySystem(
    val fontSize20: TextStyle,
    val fontSize19: TextStyle,
    val fontSize18: TextStyle,
    val fontSize17: TextStyle,
    val fontSize16: TextStyle,
    val fontSize15: TextStyle,
    val fontSize14: TextStyle,
    val fontSize13: TextStyle,
    val fontSize12: TextStyle,
    val fontSize11: TextStyle,
    val fontSize10: TextStyle,
    val fontSize8: TextStyle
)
