package com.nj.wellsign.features.ui.theme

import v4.y3_2

/**
 * One y3_2 per font size, named from 20 down to 8, without 9.
 */
data class TypographySystem(
    val fontSize20: y3_2,
    val fontSize19: y3_2,
    val fontSize18: y3_2,
    val fontSize17: y3_2,
    val fontSize16: y3_2,
    val fontSize15: y3_2,
    val fontSize14: y3_2,
    val fontSize13: y3_2,
    val fontSize12: y3_2,
    val fontSize11: y3_2,
    val fontSize10: y3_2,
    val fontSize8: y3_2
)
