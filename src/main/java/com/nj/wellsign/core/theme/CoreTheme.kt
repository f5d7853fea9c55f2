package com.nj.wellsign.core.theme

import androidx.compose.runtime.Composable

/**
 * CoreTheme - Unified design system accessor.
 * Provides singleton object for theme token access.
 */
object CoreTheme {

    /**
     * Reads the nearest provided value, so it is callable only from composable code.
     */
    val colors: CoreColors
        @Composable get() = LocalCoreColors.current

    val dimens: CoreDimens
        @Composable get() = LocalCoreDimens.current

    val typography: CoreTypography
        @Composable get() = LocalCoreTypography.current
}
