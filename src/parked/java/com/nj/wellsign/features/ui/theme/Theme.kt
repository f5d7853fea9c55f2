package com.nj.wellsign.features.ui.theme

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ButtonSystem
import com.nj.wellsign.core.component.LocalButtonSystem

/**
 * Each getter reads the nearest provided value, so call it only while composing.
 */
object Theme {
    val typography: TypographySystem
        @Composable
        get() = LocalTypographySystem.current

    val color: ColorSystem
        @Composable
        get() = LocalColorSystem.current

    val button: com.nj.wellsign.core.component.ButtonSystem
        @Composable
        get() = LocalButtonSystem.current
}
