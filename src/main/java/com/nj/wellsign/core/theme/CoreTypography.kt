/*
 * Builds a ladder of text styles from 20 sp down to 8 sp, each with the same font family and
 * letter spacing and a line height equal to its font size. rememberCoreTypography reads the
 * device's smallest screen width and, on narrow screens, passes the ladder through
 * shiftFontAndLineHeight, which resizes every slot except size8 via shiftStyle and shiftSp.
 * toMaterialTypography then maps the slots onto Material 3 roles with colour cleared.
 */
package com.nj.wellsign.core.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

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

/**
 * Value used when nothing provides a typography: the unshifted ladder in the default font,
 * whatever the screen width.
 */
val LocalCoreTypography = staticCompositionLocalOf { coreTypography() }

fun coreTypography(
    fontFamily: FontFamily = FontFamily.Default,
    letterSpacing: TextUnit = 0.sp,
) = CoreTypography(
    size20 = coreTypographyStyle(fontFamily, letterSpacing, 20),
    size19 = coreTypographyStyle(fontFamily, letterSpacing, 19),
    size18 = coreTypographyStyle(fontFamily, letterSpacing, 18),
    size17 = coreTypographyStyle(fontFamily, letterSpacing, 17),
    size16 = coreTypographyStyle(fontFamily, letterSpacing, 16),
    size15 = coreTypographyStyle(fontFamily, letterSpacing, 15),
    size14 = coreTypographyStyle(fontFamily, letterSpacing, 14),
    size13 = coreTypographyStyle(fontFamily, letterSpacing, 13),
    size12 = coreTypographyStyle(fontFamily, letterSpacing, 12),
    size11 = coreTypographyStyle(fontFamily, letterSpacing, 11),
    size10 = coreTypographyStyle(fontFamily, letterSpacing, 10),
    size8 = coreTypographyStyle(fontFamily, letterSpacing, 8),
)

private fun coreTypographyStyle(
    fontFamily: FontFamily,
    letterSpacing: TextUnit,
    size: Int,
): TextStyle = TextStyle(
    fontFamily = fontFamily,
    fontSize = size.sp,
    lineHeight = size.sp,
    letterSpacing = letterSpacing,
)

/**
 * A tiered font-size policy for narrow devices.
 * Defaults:
 * - < 375 dp: −2 sp
 * - < 414 dp (and >= 375 dp): −1 sp
 */
@Composable
fun rememberCoreTypography(
    typography: CoreTypography = coreTypography(),
    widthThreshold1Dp: Int = 375,
    delta1Sp: Float = -2f,
    widthThreshold2Dp: Int = 414,
    delta2Sp: Float = -1f,
): CoreTypography {
    val widthDp = LocalConfiguration.current.smallestScreenWidthDp
    // A width of 0 is outside both ranges, so it leaves sizes unchanged.
    val narrow1 = widthDp in 1 until widthThreshold1Dp
    val narrow2 = widthDp in 1 until widthThreshold2Dp

    // Keyed on the tier booleans rather than the raw width, so a width change within one tier
    // reuses the cached result.
    return remember(typography, narrow1, narrow2, delta1Sp, delta2Sp) {
        // narrow1 is tested first because, with the defaults, any width under 375 is also under
        // 414: 360 dp shifts by −2 sp, 400 dp by −1 sp, and 414 dp is not shifted.
        when {
            narrow1 -> typography.shiftFontAndLineHeight(delta1Sp.sp)
            narrow2 -> typography.shiftFontAndLineHeight(delta2Sp.sp)
            else -> typography
        }
    }
}

/**
 * Public API: shift all text slots except [CoreTypography.size8] by [delta].
 * Negative delta shrinks; positive grows.
 */
fun CoreTypography.shiftFontAndLineHeight(delta: TextUnit): CoreTypography = copy(
    size20 = shiftStyle(size20, delta),
    size19 = shiftStyle(size19, delta),
    size18 = shiftStyle(size18, delta),
    size17 = shiftStyle(size17, delta),
    size16 = shiftStyle(size16, delta),
    size15 = shiftStyle(size15, delta),
    size14 = shiftStyle(size14, delta),
    size13 = shiftStyle(size13, delta),
    size12 = shiftStyle(size12, delta),
    size11 = shiftStyle(size11, delta),
    size10 = shiftStyle(size10, delta),
    size8 = size8,
)

/**
 * Font size is floored at 10 sp and line height at the new font size. With −2 sp, 14 sp becomes
 * 12/12, while 10 sp would become 8 but is held at 10/10. An 8 sp style would be raised to 10 sp
 * even with a zero delta, which is why size8 is copied unchanged.
 */
private fun shiftStyle(style: TextStyle, delta: TextUnit): TextStyle {
    val newFontSize = shiftSp(style.fontSize, delta = delta, minSp = 10.sp)
    val adjustedLineHeight = shiftSp(style.lineHeight, delta = delta, minSp = newFontSize)
    return style.copy(
        fontSize = newFontSize,
        lineHeight = adjustedLineHeight,
    )
}

private fun shiftSp(
    value: TextUnit,
    delta: TextUnit,
    minSp: TextUnit,
): TextUnit {
    // Unspecified sizes pass through instead of being added to.
    if (value == TextUnit.Unspecified) return value
    // Adds the raw numbers and always returns sp.
    return (value.value + delta.value).coerceAtLeast(minSp.value).sp
}

/**
 * Several roles share one slot; for example, all display roles and titleLarge use size20.
 */
fun CoreTypography.toMaterialTypography() = Typography(
    displayLarge = size20.withoutColor(),
    displayMedium = size20.withoutColor(),
    displaySmall = size20.withoutColor(),
    headlineLarge = size20.withoutColor(),
    headlineMedium = size18.withoutColor(),
    headlineSmall = size17.withoutColor(),
    titleLarge = size20.withoutColor(),
    titleMedium = size18.withoutColor(),
    titleSmall = size17.withoutColor(),
    bodyLarge = size14.withoutColor(),
    bodyMedium = size15.withoutColor(),
    bodySmall = size11.withoutColor(),
    labelLarge = size8.withoutColor(),
    labelMedium = size12.withoutColor(),
    labelSmall = size11.withoutColor(),
)

/**
 * An unspecified colour lets Material text fall back to its content colour. A style whose colour
 * is already unspecified is returned as is, without a copy.
 */
private fun TextStyle.withoutColor(): TextStyle {
    if (color == Color.Unspecified) {
        return this
    }

    return copy(color = Color.Unspecified)
}
