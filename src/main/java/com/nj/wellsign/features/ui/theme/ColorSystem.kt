package com.nj.wellsign.features.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color system:
 * Encapsulates the colors used by the application
 *
 * @param primary Primary color
 * @param secondary Secondary color
 * @param background Background color
 * @param primaryText Primary text color
 * @param basicText Body text color
 * @param secondaryText Secondary text color
 * @param annotationText Annotation text color
 * @param border Border color
 * @param line Line color
 * @param imageContainer Background behind images (avatars) while they load or when they are transparent
 */
data class ColorSystem(
    val primary: Color,
    val secondary: Color,
    val background: Color,
    val primaryText: Color,
    val basicText: Color,
    val secondaryText: Color,
    val annotationText: Color,
    val border: Color,
    val line: Color,
    val imageContainer: Color = Palette.backgroundColor,
)
