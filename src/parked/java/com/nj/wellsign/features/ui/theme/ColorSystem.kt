package com.nj.wellsign.features.ui.theme

import t3.u1_2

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
 */
data class ColorSystem(
    val primary: u1_2,
    val secondary: u1_2,
    val background: u1_2,
    val primaryText: u1_2,
    val basicText: u1_2,
    val secondaryText: u1_2,
    val annotationText: u1_2,
    val border: u1_2,
    val line: u1_2,
)
