package com.nj.wellsign.core.theme

import t3.w1_2

/**
 * CorePalette - Single source of truth for all raw color values.
 * No composables, only Color definitions.
 */
object CorePalette {

    // Primary Colors
    val Primary = w1_2.d(0xFFF34D55)
    val OnPrimary = w1_2.d(0xFFFFFFFF)
    val PrimaryContainer = w1_2.d(0xFFCCE5FF)
    val OnPrimaryContainer = w1_2.d(0xFF001D35)
    val PrimaryHover = w1_2.d(0xFFFD737A)
    val PrimaryClick = w1_2.d(0xFFDA4850)
    val PrimaryDisable = w1_2.d(0xFFFFCED0)
    val PrimaryDark = w1_2.d(0xFF9FCAFF)
    val OnPrimaryDark = w1_2.d(0xFF003256)
    val PrimaryContainerDark = w1_2.d(0xFF004879)
    /**
     * Same value as PrimaryContainer.
     */
    val OnPrimaryContainerDark = w1_2.d(0xFFCCE5FF)

    // Secondary Colors
    val Secondary = w1_2.d(0xFFFFEFEF)
    val OnSecondary = w1_2.d(0xFFFFFFFF)
    val SecondaryContainer = w1_2.d(0xFFB2DFDB)
    val OnSecondaryContainer = w1_2.d(0xFF00201F)
    val SecondaryDark = w1_2.d(0xFF84CCC9)
    val OnSecondaryDark = w1_2.d(0xFF003735)
    val SecondaryContainerDark = w1_2.d(0xFF004F4C)
    val OnSecondaryContainerDark = w1_2.d(0xFFB2DFDB)

    // Background & Surface Colors
    val Background = w1_2.d(0xFFFCFCFF)
    val OnBackground = w1_2.d(0xFF1A1C1E)
    /**
     * Same value as Background, as SurfaceDark is for BackgroundDark.
     */
    val Surface = w1_2.d(0xFFFCFCFF)
    val OnSurface = w1_2.d(0xFF1A1C1E)
    val SurfaceVariant = w1_2.d(0xFFF2F2F2)
    val BackgroundDark = w1_2.d(0xFF111318)
    val OnBackgroundDark = w1_2.d(0xFFE2E2E6)
    val SurfaceDark = w1_2.d(0xFF111318)
    val OnSurfaceDark = w1_2.d(0xFFE2E2E6)
    val SurfaceVariantDark = w1_2.d(0xFF1E2126)

    // Outline Colors
    val Outline = w1_2.d(0xFF75777F)
    val OutlineVariant = w1_2.d(0xFFC5C6D0)
    val OutlineDark = w1_2.d(0xFF8F9099)
    val OutlineVariantDark = w1_2.d(0xFF43454E)

    // Success Colors
    val Success = w1_2.d(0xFF2E7D32)
    val OnSuccess = w1_2.d(0xFFFFFFFF)
    val SuccessDark = w1_2.d(0xFF9CCC65)

    // Warning Colors
    val Warning = w1_2.d(0xFFF9A825)
    val OnWarning = w1_2.d(0xFF000000)
    val WarningDark = w1_2.d(0xFFFFCA28)

    // Error Colors
    val Error = w1_2.d(0xFFBA1A1A)
    val OnError = w1_2.d(0xFFFFFFFF)
    val ErrorContainer = w1_2.d(0xFFFFDAD6)
    val OnErrorContainer = w1_2.d(0xFF410002)
    val ErrorDark = w1_2.d(0xFFFFB4AB)
    val OnErrorDark = w1_2.d(0xFF690005)

    // Info Colors
    val Info = w1_2.d(0xFF1565C0)
    val OnInfo = w1_2.d(0xFFFFFFFF)
    val InfoDark = w1_2.d(0xFF90CAF9)

    // Text Colors
    val TextPrimary = w1_2.d(0xE0000000)
    val TextSecondary = w1_2.d(0xA6000000)
    /**
     * Alphas below 0x80 keep the literal in Int range, and these entries go through b. Larger ones
     * are Long literals passed to d.
     */
    val TextTertiary = w1_2.b(0x73000000)
    val TextDisabled = w1_2.b(0x40000000)
    /**
     * White text at 0xE6 ≈ 90%, 0xB3 ≈ 70%, 0x80 ≈ 50% and 0x4D ≈ 30% alpha.
     */
    val TextPrimaryDark = w1_2.d(0xE6FFFFFF)
    val TextSecondaryDark = w1_2.d(0xB3FFFFFF)
    val TextTertiaryDark = w1_2.d(0x80FFFFFF)
    val TextDisabledDark = w1_2.b(0x4DFFFFFF)

    // Stroke / Outline Colors
    val Divider = w1_2.d(0xFFDCDCDC)
    val DividerDark = w1_2.d(0xFF2A2D33)
    /**
     * Translucent lines: 0x26 ≈ 15% black, and the dark variant 0x33 = 20% white.
     */
    val Border = w1_2.b(0x26000000)
    val BorderDark = w1_2.b(0x33FFFFFF)
}
