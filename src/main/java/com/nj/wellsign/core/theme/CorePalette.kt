/*
 * Holds the raw color values of the design system as one object of Compose Color constants, with
 * no composable code. Most roles come as a light value and a Dark-suffixed value, and On- names
 * give the content color drawn over the matching fill. Nothing here picks light or dark; callers
 * choose which constant to read.
 */
package com.nj.wellsign.core.theme

import androidx.compose.ui.graphics.Color

/**
 * CorePalette - Single source of truth for all raw color values.
 * No composables, only Color definitions.
 */
object CorePalette {

    // Primary Colors
    val Primary = Color(0xFFF34D55)
    val OnPrimary = Color(0xFFFFFFFF)
    val PrimaryContainer = Color(0xFFCCE5FF)
    val OnPrimaryContainer = Color(0xFF001D35)
    /**
     * Hover, click and disabled shades exist only for the light primary; there are no
     * Dark-suffixed versions of these three states.
     */
    val PrimaryHover = Color(0xFFFD737A)
    val PrimaryClick = Color(0xFFDA4850)
    val PrimaryDisable = Color(0xFFFFCED0)
    val PrimaryDark = Color(0xFF9FCAFF)
    val OnPrimaryDark = Color(0xFF003256)
    val PrimaryContainerDark = Color(0xFF004879)
    val OnPrimaryContainerDark = Color(0xFFCCE5FF)

    // Secondary Colors
    val Secondary = Color(0xFFFFEFEF)
    val OnSecondary = Color(0xFFFFFFFF)
    val SecondaryContainer = Color(0xFFB2DFDB)
    val OnSecondaryContainer = Color(0xFF00201F)
    val SecondaryDark = Color(0xFF84CCC9)
    val OnSecondaryDark = Color(0xFF003735)
    val SecondaryContainerDark = Color(0xFF004F4C)
    val OnSecondaryContainerDark = Color(0xFFB2DFDB)

    // Background & Surface Colors
    val Background = Color(0xFFFCFCFF)
    val OnBackground = Color(0xFF1A1C1E)
    /**
     * Surface uses the same value as Background, and SurfaceDark matches BackgroundDark. A surface
     * only stands apart from the background through SurfaceVariant or outlines.
     */
    val Surface = Color(0xFFFCFCFF)
    val OnSurface = Color(0xFF1A1C1E)
    val SurfaceVariant = Color(0xFFF2F2F2)
    val BackgroundDark = Color(0xFF111318)
    val OnBackgroundDark = Color(0xFFE2E2E6)
    val SurfaceDark = Color(0xFF111318)
    val OnSurfaceDark = Color(0xFFE2E2E6)
    val SurfaceVariantDark = Color(0xFF1E2126)

    // Outline Colors
    val Outline = Color(0xFF75777F)
    val OutlineVariant = Color(0xFFC5C6D0)
    val OutlineDark = Color(0xFF8F9099)
    val OutlineVariantDark = Color(0xFF43454E)

    // Success Colors
    val Success = Color(0xFF2E7D32)
    val OnSuccess = Color(0xFFFFFFFF)
    val SuccessDark = Color(0xFF9CCC65)

    // Warning Colors
    val Warning = Color(0xFFF9A825)
    val OnWarning = Color(0xFF000000)
    val WarningDark = Color(0xFFFFCA28)

    // Error Colors
    val Error = Color(0xFFBA1A1A)
    val OnError = Color(0xFFFFFFFF)
    val ErrorContainer = Color(0xFFFFDAD6)
    val OnErrorContainer = Color(0xFF410002)
    val ErrorDark = Color(0xFFFFB4AB)
    val OnErrorDark = Color(0xFF690005)

    // Info Colors
    val Info = Color(0xFF1565C0)
    val OnInfo = Color(0xFFFFFFFF)
    val InfoDark = Color(0xFF90CAF9)

    // Text Colors
    val TextPrimary = Color(0xE0000000)
    val TextSecondary = Color(0xA6000000)
    val TextTertiary = Color(0x73000000)
    val TextDisabled = Color(0x40000000)
    /**
     * Dark text is pure white with alpha E6, B3, 80 and 4D. It fades toward the dark surface the
     * same way the light set fades toward the light one.
     */
    val TextPrimaryDark = Color(0xE6FFFFFF)
    val TextSecondaryDark = Color(0xB3FFFFFF)
    val TextTertiaryDark = Color(0x80FFFFFF)
    val TextDisabledDark = Color(0x4DFFFFFF)

    // Stroke / Outline Colors
    val Divider = Color(0xFFDCDCDC)
    val DividerDark = Color(0xFF2A2D33)
    /**
     * Border is translucent, unlike the opaque Divider. Its shade therefore changes with the color
     * beneath it.
     */
    val Border = Color(0x26000000)
    val BorderDark = Color(0x33FFFFFF)
}
