/*
 * Provides a composable lambda that returns window insets of zero on every side.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal val DialogPropertiesProvider: @Composable () -> WindowInsets = {
    WindowInsets(0)
}
