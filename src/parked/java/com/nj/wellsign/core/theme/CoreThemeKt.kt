package com.nj.wellsign.core.theme

import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import app.appbar.d6_2
import app.appbar.h5_2
import app.appbar.l9

import j1.r0_2

import w2.o0_2

/**
 * Main theme composable that provides all design system tokens.
 * Handles both light and dark themes.
 */
@Composable
fun CoreTheme(
    darkTheme: Boolean = r0_2.a(),
    dynamicColor: Boolean = false,
    colors: CoreColors? = null,
    dimens: CoreDimens = CoreDimens(),
    typography: CoreTypography? = null,
    shapes: l9 = CoreShapes,
    content: @Composable () -> Unit
) {
    // An explicit colors argument wins, and darkTheme then no longer picks the core palette.
    val coreColors = colors ?: if (darkTheme) darkCoreColors() else lightCoreColors()

    val coreTypography = typography ?: rememberCoreTypography()

    // Dynamic colors are only used on Android 12 and newer
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        // The dynamic scheme replaces only the Material colors. CoreTheme.colors still serves
        // coreColors, so the two can disagree.
        if (darkTheme) h5_2.a(context) else h5_2.d(context)
    } else coreColors.toColorScheme(darkTheme)

    // Core tokens are provided around the Material theme, so content reads both.
    o0_2.d(
        LocalCoreColors provides coreColors,
        LocalCoreDimens provides dimens,
        LocalCoreTypography provides coreTypography
    ) {
        d6_2.g(
            colorScheme = colorScheme,
            shapes = shapes,
            typography = coreTypography.toMaterialTypography(),
            content = content
        )
    }
}
