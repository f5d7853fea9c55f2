/*
 * Installs and exposes the design tokens. The CoreTheme function fills composition locals with
 * colors, dimens and typography, then wraps content in MaterialTheme. The CoreTheme object's
 * composable getters read those locals back for any code below that call. Both Material components
 * and CoreTheme readers get the same palette, except when dynamic color replaces the Material
 * scheme alone.
 */
package com.nj.wellsign.core.theme

import androidx.compose.runtime.Composable
import android.os.Build
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider

/**
 * CoreTheme - Unified design system accessor.
 * Provides singleton object for theme token access.
 */
object CoreTheme {

    val colors: CoreColors
        @Composable get() = LocalCoreColors.current

    val dimens: CoreDimens
        @Composable get() = LocalCoreDimens.current

    val typography: CoreTypography
        @Composable get() = LocalCoreTypography.current
}

/**
 * Main theme composable that provides all design system tokens.
 * Handles both light and dark themes.
 */
@Composable
fun CoreTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    colors: CoreColors? = null,
    dimens: CoreDimens = CoreDimens(),
    typography: CoreTypography? = null,
    shapes: Shapes = CoreShapes,
    content: @Composable () -> Unit
) {
    // An explicit colors argument wins over darkTheme. However, darkTheme is still passed to
    // toColorScheme below.
    val coreColors = colors ?: if (darkTheme) darkCoreColors() else lightCoreColors()

    // rememberCoreTypography is only invoked when no typography is supplied.
    val coreTypography = typography ?: rememberCoreTypography()

    // Dynamic colors are only used on Android 12 and newer
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The context is read only on this branch. On older SDKs, or with dynamicColor false, the
        // scheme comes from coreColors.
        val context = LocalContext.current
        if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
    } else coreColors.toColorScheme(darkTheme)

    // LocalCoreColors always gets coreColors, even when the dynamic scheme is used. In that case
    // CoreTheme.colors and MaterialTheme.colorScheme can disagree.
    CompositionLocalProvider(
        LocalCoreColors provides coreColors,
        LocalCoreDimens provides dimens,
        LocalCoreTypography provides coreTypography
    ) {
        // MaterialTheme sits inside the provider, so content can read both the Core locals and the
        // Material theme.
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes,
            typography = coreTypography.toMaterialTypography(),
            content = content
        )
    }
}
