/*
 * Defines a fixed ladder of text styles from 20sp down to 8sp and supplies it to composables
 * through a composition local. When a device's smallest screen width is narrow,
 * rememberTypographyVariant builds a copy with every font size and line height lowered, and
 * ProvideTypographyVariant installs that copy for its content. toMaterialTypography maps the same
 * ladder onto Material 3 typography slots, so one style set can serve both custom and Material
 * text.
 */
package com.nj.wellsign.features.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Each line height equals its font size and letter spacing is zero, so text sits tightly with no
 * extra leading.
 */
val TypographyDefault = TypographySystem(
    fontSize20 = TextStyle(fontFamily = FontFamily.Default, fontSize = 20.sp, lineHeight = 20.sp, letterSpacing = 0.sp),
    fontSize19 = TextStyle(fontFamily = FontFamily.Default, fontSize = 19.sp, lineHeight = 19.sp, letterSpacing = 0.sp),
    fontSize18 = TextStyle(fontFamily = FontFamily.Default, fontSize = 18.sp, lineHeight = 18.sp, letterSpacing = 0.sp),
    fontSize17 = TextStyle(fontFamily = FontFamily.Default, fontSize = 17.sp, lineHeight = 17.sp, letterSpacing = 0.sp),
    fontSize16 = TextStyle(fontFamily = FontFamily.Default, fontSize = 16.sp, lineHeight = 16.sp, letterSpacing = 0.sp),
    fontSize15 = TextStyle(fontFamily = FontFamily.Default, fontSize = 15.sp, lineHeight = 15.sp, letterSpacing = 0.sp),
    fontSize14 = TextStyle(fontFamily = FontFamily.Default, fontSize = 14.sp, lineHeight = 14.sp, letterSpacing = 0.sp),
    fontSize13 = TextStyle(fontFamily = FontFamily.Default, fontSize = 13.sp, lineHeight = 13.sp, letterSpacing = 0.sp),
    fontSize12 = TextStyle(fontFamily = FontFamily.Default, fontSize = 12.sp, lineHeight = 12.sp, letterSpacing = 0.sp),
    fontSize11 = TextStyle(fontFamily = FontFamily.Default, fontSize = 11.sp, lineHeight = 11.sp, letterSpacing = 0.sp),
    fontSize10 = TextStyle(fontFamily = FontFamily.Default, fontSize = 10.sp, lineHeight = 10.sp, letterSpacing = 0.sp),
    fontSize8 = TextStyle(fontFamily = FontFamily.Default, fontSize = 8.sp, lineHeight = 8.sp, letterSpacing = 0.sp)
)

/**
 * Composables read this default whenever no ProvideTypographyVariant sits above them; being
 * static, a new provided value recomposes the whole subtree below the provider.
 */
val LocalTypographySystem = staticCompositionLocalOf { TypographyDefault }

/**
 * By default, content receives the width-adjusted variant, so a caller that passes nothing gets
 * smaller text on narrow devices.
 */
@Composable
fun ProvideTypographyVariant(
    system: TypographySystem = rememberTypographyVariant(),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalTypographySystem provides system,
        content = content,
    )
}

// Shrinks all text sizes on devices whose smallest width is below the given breakpoints.
@Composable
fun rememberTypographyVariant(
    system: TypographySystem = TypographyDefault,
    smallBreakpointDp: Int = 375,
    smallShiftSp: Float = -2f,
    mediumBreakpointDp: Int = 414,
    mediumShiftSp: Float = -1f,
): TypographySystem {
    val configuration = LocalConfiguration.current
    val smallestWidthDp = configuration.smallestScreenWidthDp
    // Starting the ranges at 1 leaves a reported width of 0 unclassified, so no shift applies.
    // Every small width is also medium, for example 360dp matches both ranges, while 400dp matches
    // only the medium one.
    val isSmall = smallestWidthDp in 1 until smallBreakpointDp
    val isMedium = smallestWidthDp in 1 until mediumBreakpointDp

    // The result is cached and rebuilt only when a key changes, such as the size class after a
    // configuration change.
    return remember(system, isSmall, isMedium, smallShiftSp, mediumShiftSp) {
        // Small must be tested before medium because it is the narrower range. At 360dp, the 14sp
        // style becomes 12sp and its line height 12sp.
        when {
            isSmall -> system.shiftFontAndLineHeight(smallShiftSp.sp)
            isMedium -> system.shiftFontAndLineHeight(mediumShiftSp.sp)
            else -> system
        }
    }
}

/**
 * Applies the same shift to every style in the ladder so the relative order of sizes is kept.
 */
private fun TypographySystem.shiftFontAndLineHeight(delta: TextUnit): TypographySystem {
    return copy(
        fontSize20 = fontSize20.shiftFontAndLineHeight(delta),
        fontSize19 = fontSize19.shiftFontAndLineHeight(delta),
        fontSize18 = fontSize18.shiftFontAndLineHeight(delta),
        fontSize17 = fontSize17.shiftFontAndLineHeight(delta),
        fontSize16 = fontSize16.shiftFontAndLineHeight(delta),
        fontSize15 = fontSize15.shiftFontAndLineHeight(delta),
        fontSize14 = fontSize14.shiftFontAndLineHeight(delta),
        fontSize13 = fontSize13.shiftFontAndLineHeight(delta),
        fontSize12 = fontSize12.shiftFontAndLineHeight(delta),
        fontSize11 = fontSize11.shiftFontAndLineHeight(delta),
        fontSize10 = fontSize10.shiftFontAndLineHeight(delta),
        fontSize8 = fontSize8.shiftFontAndLineHeight(delta),
    )
}

// Font size never drops below 10sp; line height never drops below the new font size.
private fun TextStyle.shiftFontAndLineHeight(delta: TextUnit): TextStyle {
    val minFontSize = 10.sp
    // The line height is then floored at the shifted font size rather than at 10sp. For example,
    // 12sp with a shift of -2 gives a font size and line height of 10sp each.
    val shiftedFontSize = fontSize.shiftSp(delta, minFontSize)
    return copy(
        fontSize = shiftedFontSize,
        lineHeight = lineHeight.shiftSp(delta, shiftedFontSize),
    )
}

// Unspecified values are left untouched.
private fun TextUnit.shiftSp(delta: TextUnit, minSp: TextUnit): TextUnit {
    if (this == TextUnit.Unspecified) return this
    // Only the raw number is used, so the result is always expressed in sp regardless of the
    // input's unit.
    return (value + delta.value).coerceAtLeast(minSp.value).sp
}

/**
 * Several Material slots share one style; all display slots, headlineLarge and titleLarge use the
 * 20sp entry.
 */
fun TypographySystem.toMaterialTypography(): Typography {
    return Typography(
        displayLarge = fontSize20.withoutColor(),
        displayMedium = fontSize20.withoutColor(),
        displaySmall = fontSize20.withoutColor(),
        headlineLarge = fontSize20.withoutColor(),
        headlineMedium = fontSize18.withoutColor(),
        headlineSmall = fontSize17.withoutColor(),
        titleLarge = fontSize20.withoutColor(),
        titleMedium = fontSize18.withoutColor(),
        titleSmall = fontSize17.withoutColor(),
        bodyLarge = fontSize14.withoutColor(),
        bodyMedium = fontSize15.withoutColor(),
        bodySmall = fontSize11.withoutColor(),
        labelLarge = fontSize14.withoutColor(),
        labelMedium = fontSize12.withoutColor(),
        labelSmall = fontSize11.withoutColor()
    )
}

/**
 * Clearing the color leaves these Material styles without their own color.
 */
private fun TextStyle.withoutColor(): TextStyle =
    if (color == Color.Unspecified) this else copy(color = Color.Unspecified)
