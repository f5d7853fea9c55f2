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
        @JvmName("typographySystem")
        get() = LocalTypographySystem.current

    val color: ColorSystem
        @Composable
        @JvmName("colorSystem")
        get() = LocalColorSystem.current

    val button: com.nj.wellsign.core.component.ButtonSystem
        @Composable
        @JvmName("buttonSystem")
        get() = LocalButtonSystem.current

    /** The getter forms that Kotlin callers also use. */
    @Composable
    fun getTypography(): TypographySystem = typography

    @Composable
    fun getColor(): ColorSystem = color

    @Composable
    fun getButton(): ButtonSystem = button
}
