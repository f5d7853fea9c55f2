package com.nj.wellsign.features.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

import androidx.compose.runtime.staticCompositionLocalOf

/** Light color system */
val LightColorSystem = ColorSystem(
    primary = Palette.primary,
    secondary = Palette.secondary,
    background = Palette.backgroundColor,
    primaryText = Palette.primaryText,
    basicText = Palette.basicText,
    secondaryText = Palette.secondaryText,
    annotationText = Palette.annotationText,
    border = Palette.borderColor,
    line = Palette.lineColor
)

/** Dark color system */
val DarkColorSystem = ColorSystem(
    primary = Palette.primaryDark,
    secondary = Palette.secondaryDark,
    background = Palette.backgroundDark,
    primaryText = Palette.primaryText,
    basicText = Palette.basicText,
    secondaryText = Palette.secondaryText,
    annotationText = Palette.annotationText,
    border = Palette.borderColor,
    line = Palette.lineColor
)

/** Local composition */
val LocalColorSystem = staticCompositionLocalOf { LightColorSystem }

//
// LightColorScheme
//
val LightColorScheme = lightColorScheme(
    primary = Palette.primary,
    onPrimary = Palette.onPrimary,
    primaryContainer = Palette.primaryContainer,
    onPrimaryContainer = Palette.onPrimaryContainer,
    secondary = Palette.secondary,
    onSecondary = Palette.onSecondary,
    secondaryContainer = Palette.secondaryContainer,
    onSecondaryContainer = Palette.onSecondaryContainer,
    background = Palette.background,
    onBackground = Palette.onBackground,
    surface = Palette.surface,
    onSurface = Palette.onSurface,
    error = Palette.error,
    onError = Palette.onError,
    errorContainer = Palette.errorContainer,
    onErrorContainer = Palette.onErrorContainer,
    outline = Palette.outline,
    outlineVariant = Palette.outlineVariant
)

//
// DarkColorScheme
//
val DarkColorScheme = darkColorScheme(
    primary = Palette.primary,
    onPrimary = Palette.onPrimary,
    primaryContainer = Palette.primaryContainer,
    onPrimaryContainer = Palette.onPrimaryContainer,
    secondary = Palette.secondary,
    onSecondary = Palette.onSecondary,
    secondaryContainer = Palette.secondaryContainer,
    onSecondaryContainer = Palette.onSecondaryContainer,
    background = Palette.background,
    onBackground = Palette.onBackground,
    surface = Palette.surface,
    onSurface = Palette.onSurface,
    error = Palette.error,
    onError = Palette.onError,
    errorContainer = Palette.errorContainer,
    onErrorContainer = Palette.onErrorContainer,
    outline = Palette.outline,
    outlineVariant = Palette.outlineVariant
)
