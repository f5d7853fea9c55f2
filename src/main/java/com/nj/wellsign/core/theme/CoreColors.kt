package com.nj.wellsign.core.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf

/** The design system's colour roles, in the order lightCoreColors() and darkCoreColors() pass them. */
data class CoreColors(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val secondary: Color,
    val onSecondary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val outline: Color,
    val outlineVariant: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val success: Color,
    val warning: Color,
    val info: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val divider: Color,
    val border: Color,
)

/**
 * A static local is read without per-reader tracking, so providing a new value recomposes the
 * whole subtree under the provider. Composables outside any provider get the light palette.
 */
val LocalCoreColors = staticCompositionLocalOf { lightCoreColors() }

/**
 * Arguments go to CoreColors by position, and every one is a Color, so a reordering that differs
 * from the constructor still compiles but silently swaps roles. Keep this list in the
 * constructor's order.
 */
fun lightCoreColors(
    primary: Color = CorePalette.Primary,
    onPrimary: Color = CorePalette.OnPrimary,
    primaryContainer: Color = CorePalette.PrimaryContainer,
    onPrimaryContainer: Color = CorePalette.OnPrimaryContainer,
    secondary: Color = CorePalette.Secondary,
    onSecondary: Color = CorePalette.OnSecondary,
    background: Color = CorePalette.Background,
    onBackground: Color = CorePalette.OnBackground,
    surface: Color = CorePalette.Surface,
    onSurface: Color = CorePalette.OnSurface,
    surfaceVariant: Color = CorePalette.SurfaceVariant,
    outline: Color = CorePalette.Outline,
    outlineVariant: Color = CorePalette.OutlineVariant,
    error: Color = CorePalette.Error,
    onError: Color = CorePalette.OnError,
    errorContainer: Color = CorePalette.ErrorContainer,
    onErrorContainer: Color = CorePalette.OnErrorContainer,
    success: Color = CorePalette.Success,
    warning: Color = CorePalette.Warning,
    info: Color = CorePalette.Info,
    textPrimary: Color = CorePalette.TextPrimary,
    textSecondary: Color = CorePalette.TextSecondary,
    textTertiary: Color = CorePalette.TextTertiary,
    textDisabled: Color = CorePalette.TextDisabled,
    divider: Color = CorePalette.Divider,
    border: Color = CorePalette.Border,
) = CoreColors(
    primary, onPrimary, primaryContainer, onPrimaryContainer,
    secondary, onSecondary, background, onBackground,
    surface, onSurface, surfaceVariant, outline, outlineVariant,
    error, onError, errorContainer, onErrorContainer,
    success, warning, info,
    textPrimary, textSecondary, textTertiary, textDisabled,
    divider, border,
)

/**
 * Each role defaults to its dark CorePalette entry except errorContainer and onErrorContainer,
 * which take the plain ones. Any default can be overridden by name.
 */
fun darkCoreColors(
    primary: Color = CorePalette.PrimaryDark,
    onPrimary: Color = CorePalette.OnPrimaryDark,
    primaryContainer: Color = CorePalette.PrimaryContainerDark,
    onPrimaryContainer: Color = CorePalette.OnPrimaryContainerDark,
    secondary: Color = CorePalette.SecondaryDark,
    onSecondary: Color = CorePalette.OnSecondaryDark,
    background: Color = CorePalette.BackgroundDark,
    onBackground: Color = CorePalette.OnBackgroundDark,
    surface: Color = CorePalette.SurfaceDark,
    onSurface: Color = CorePalette.OnSurfaceDark,
    surfaceVariant: Color = CorePalette.SurfaceVariantDark,
    outline: Color = CorePalette.OutlineDark,
    outlineVariant: Color = CorePalette.OutlineVariantDark,
    error: Color = CorePalette.ErrorDark,
    onError: Color = CorePalette.OnErrorDark,
    errorContainer: Color = CorePalette.ErrorContainer,
    onErrorContainer: Color = CorePalette.OnErrorContainer,
    success: Color = CorePalette.SuccessDark,
    warning: Color = CorePalette.WarningDark,
    info: Color = CorePalette.InfoDark,
    textPrimary: Color = CorePalette.TextPrimaryDark,
    textSecondary: Color = CorePalette.TextSecondaryDark,
    textTertiary: Color = CorePalette.TextTertiaryDark,
    textDisabled: Color = CorePalette.TextDisabledDark,
    divider: Color = CorePalette.DividerDark,
    border: Color = CorePalette.BorderDark,
) = CoreColors(
    primary, onPrimary, primaryContainer, onPrimaryContainer,
    secondary, onSecondary, background, onBackground,
    surface, onSurface, surfaceVariant, outline, outlineVariant,
    error, onError, errorContainer, onErrorContainer,
    success, warning, info,
    textPrimary, textSecondary, textTertiary, textDisabled,
    divider, border,
)

/** Maps these colors onto a Material 3 color scheme; unmapped roles keep Material's defaults. */
fun CoreColors.toColorScheme(dark: Boolean): ColorScheme =
    if (dark) {
        // The dark flag alone picks Material's dark defaults for roles not passed here, such as
        // tertiary. It is not inferred from the colors. Calling this on lightCoreColors() with
        // dark = true mixes light brand colors with dark Material defaults.
        darkColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            secondary = secondary,
            onSecondary = onSecondary,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            outline = outline,
            outlineVariant = outlineVariant,
            error = error,
            onError = onError,
            errorContainer = errorContainer,
            onErrorContainer = onErrorContainer
        )
    } else {
        // success, warning, info, the text colors, divider and border have no Material 3 slot.
        // Components that need them must read LocalCoreColors, not MaterialTheme.colorScheme.
        lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            secondary = secondary,
            onSecondary = onSecondary,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            outline = outline,
            outlineVariant = outlineVariant,
            error = error,
            onError = onError,
            errorContainer = errorContainer,
            onErrorContainer = onErrorContainer
        )
    }
