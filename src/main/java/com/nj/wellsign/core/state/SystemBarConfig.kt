/*
 * Sealed set of fixed system bar presets. Each object passes only some named constructor arguments
 * and inherits the rest, so every preset keeps white light colors and black dark colors. Presets
 * differ only in the two light flags and the two padding flags.
 */
package com.nj.wellsign.core.state

import androidx.compose.ui.graphics.Color

/**
 * System bar configuration model.
 * Defines colors and behavior for status bars and navigation bars.
 */
sealed class SystemBarConfig(
    val isLightStatusBars: Boolean = true,
    val isLightNavigationBars: Boolean = true,
    val lightStatusBarColor: Color = Color.White,
    val lightNavBarColor: Color = Color.White,
    val darkStatusBarColor: Color = Color.Black,
    val darkNavBarColor: Color = Color.Black,
    val statusBarsPadding: Boolean = true,
    val navigationBarsPadding: Boolean = true,
) {
    data object Default : SystemBarConfig()
    /**
     * Turns off both paddings, so content is not inset from either bar.
     */
    data object DarkFullScreen : SystemBarConfig(
        isLightStatusBars = true,
        isLightNavigationBars = false,
        statusBarsPadding = false,
        navigationBarsPadding = false
    )

    /**
     * Passes no arguments, so every value matches Default.
     */
    data object Light : SystemBarConfig()

    data object LightFullScreen : SystemBarConfig(
        isLightStatusBars = true,
        isLightNavigationBars = true,
        statusBarsPadding = false,
        navigationBarsPadding = false
    )

    data object Dark : SystemBarConfig(
        isLightStatusBars = false,
        isLightNavigationBars = false
    )
}
