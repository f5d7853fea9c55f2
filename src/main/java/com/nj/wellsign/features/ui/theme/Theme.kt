/*
 * Sets up the app theme: the Theme composable chooses a Material colour scheme and supplies the
 * app's colour and typography systems and a no-ripple indication through composition locals. It
 * then wraps content in MaterialTheme with a fixed shape scale. The Theme object reads those
 * locals back, so its values match what is supplied here only when read inside this composable's
 * content. LocalButtonSystem is not provided here, so buttons get that local's default or an outer
 * provider's value.
 */
package com.nj.wellsign.features.ui.theme

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ButtonSystem
import com.nj.wellsign.core.component.LocalButtonSystem
import android.os.Build
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The getters read composition locals, so they work only during composition. JvmName keeps them
 * from clashing on the JVM with the explicit get functions below.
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

/**
 * Shapes takes its arguments in the order extraSmall, small, medium, large, extraLarge, so the
 * radii rise from 4dp to 24dp.
 */
private val ShapeSystem = Shapes(
    RoundedCornerShape(4.dp),
    RoundedCornerShape(8.dp),
    RoundedCornerShape(12.dp),
    RoundedCornerShape(16.dp),
    RoundedCornerShape(24.dp)
)

@Composable
fun Theme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val typographyVariant = rememberTypographyVariant()

    // The dark branch uses the light scheme as well.
    val baseColorScheme: ColorScheme = when {
        // With dynamicColor set and API 31 or higher, colours come from dynamicLightColorScheme.
        // Otherwise LightColorScheme is used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            dynamicLightColorScheme(context)
        }
        darkTheme -> LightColorScheme
        else -> LightColorScheme
    }

    val materialColorScheme = baseColorScheme
    // LightColorSystem is fixed, so Theme.color can differ from MaterialTheme.colorScheme when a
    // dynamic scheme is active.
    val colorSystem = LightColorSystem
    val typographySystem = typographyVariant
    val indicationNodeFactory = NoRippleIndicationNodeFactory

    CompositionLocalProvider(
        LocalColorSystem provides colorSystem,
        LocalTypographySystem provides typographySystem,
        LocalIndication provides indicationNodeFactory
    ) {
        // Arguments follow MaterialTheme's positional order: colorScheme, shapes, typography,
        // content.
        MaterialTheme(
            materialColorScheme,
            ShapeSystem,
            typographySystem.toMaterialTypography(),
            content
        )
    }
}
