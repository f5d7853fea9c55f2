package com.nj.wellsign.features.ui.theme

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import h5.i_2
import j1.r0_2
import j1.r1_2
import app.appbar.d6_2
import app.appbar.h1_2
import app.appbar.h5_2
import app.appbar.l9
import w2.o0_2
import z1.h_2

/**
 * Five shapes in ascending size: 4, 8, 12, 16 and 24.
 */
private val ShapeSystem = l9(
    h_2.c(i_2.g(4)),
    h_2.c(i_2.g(8)),
    h_2.c(i_2.g(12)),
    h_2.c(i_2.g(16)),
    h_2.c(i_2.g(24))
)

@Composable
fun Theme(
    darkTheme: Boolean = r0_2.a(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = AndroidCompositionLocals_androidKt.d().current
    val typographyVariant = rememberTypographyVariant()

    // The dark branch uses the light scheme as well.
    val baseColorScheme: h1_2 = when {
        // Dynamic colour needs API 31 (S) or newer; older devices fall through to the light
        // scheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            h5_2.d(context)
        }
        darkTheme -> LightColorScheme
        else -> LightColorScheme
    }

    val materialColorScheme = baseColorScheme
    // The colour system is light whatever darkTheme is.
    val colorSystem = LightColorSystem
    val typographySystem = typographyVariant
    val indicationNodeFactory = NoRippleIndicationNodeFactory

    // The custom systems and the no-ripple factory are provided around the material theme, so the
    // content sees all of them.
    o0_2.d(
        LocalColorSystem d colorSystem,
        LocalTypographySystem d typographySystem,
        r1_2.d() d indicationNodeFactory
    ) {
        d6_2.g(
            materialColorScheme,
            ShapeSystem,
            typographySystem.toMaterialTypography(),
            content
        )
    }
}
