package com.nj.wellsign.core.theme

import androidx.compose.ui.text.TextStyle

/**
 * Slots are named by their base point size; size8 is the one slot that the narrow-screen shift
 * never changes.
 */
data class CoreTypography(
    val size20: TextStyle,
    val size19: TextStyle,
    val size18: TextStyle,
    val size17: TextStyle,
    val size16: TextStyle,
    val size15: TextStyle,
    val size14: TextStyle,
    val size13: TextStyle,
    val size12: TextStyle,
    val size11: TextStyle,
    val size10: TextStyle,
    val size8: TextStyle,
)
