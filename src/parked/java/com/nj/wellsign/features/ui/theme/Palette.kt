package com.nj.wellsign.features.ui.theme

import t3.w1_2

/**
 * Colours are written 0xAARRGGBB: the top byte is alpha, so a leading FF means fully opaque.
 */
object Palette {

    /**
     * Plain names are the light-theme colours; the Dark suffix marks the matching dark-theme
     * colour for the same role.
     */
    val Primary = w1_2.d(0xFFF34D55)
    val OnPrimary = w1_2.d(0xFFFFFFFF)
    val PrimaryContainer = w1_2.d(0xFFCCE5FF)
    val OnPrimaryContainer = w1_2.d(0xFF001D35)
    val PrimaryHover = w1_2.d(0xFFFD737A)
    val PrimaryClick = w1_2.d(0xFFDA4850)
    val PrimaryDisable = w1_2.d(0xFFFFCED0)
    val WechatNormal = w1_2.d(0xFF07C160)
    val WechatHover = w1_2.d(0xFF39CD80)
    val WechatClick = w1_2.d(0xFF069A4D)
    val WechatDisable = w1_2.d(0xFFB4ECCF)

    val PrimaryDark = w1_2.d(0xFF9FCAFF)
    val OnPrimaryDark = w1_2.d(0xFF003256)
    val PrimaryContainerDark = w1_2.d(0xFF004879)
    val OnPrimaryContainerDark = w1_2.d(0xFFCCE5FF)

    val Secondary = w1_2.d(0xFFFFEFEF)
    val OnSecondary = w1_2.d(0xFFFFFFFF)
    val SecondaryContainer = w1_2.d(0xFFB2DFDB)
    val OnSecondaryContainer = w1_2.d(0xFF00201F)
    val SecondaryDark = w1_2.d(0xFF84CCC9)
    val OnSecondaryDark = w1_2.d(0xFF003735)
    val SecondaryContainerDark = w1_2.d(0xFF004F4C)
    val OnSecondaryContainerDark = w1_2.d(0xFFB2DFDB)

    /**
     * Background and Surface share one value, as do their On colours; changing one pair leaves the
     * other unchanged.
     */
    val Background = w1_2.d(0xFFFCFCFF)
    val OnBackground = w1_2.d(0xFF1A1C1E)
    val Surface = w1_2.d(0xFFFCFCFF)
    val OnSurface = w1_2.d(0xFF1A1C1E)

    val BackgroundDark = w1_2.d(0xFF111318)
    val OnBackgroundDark = w1_2.d(0xFFE2E2E6)
    val SurfaceDark = w1_2.d(0xFF111318)
    val OnSurfaceDark = w1_2.d(0xFFE2E2E6)

    val Outline = w1_2.d(0xFF75777F)
    val OutlineVariant = w1_2.d(0xFFC5C6D0)
    val OutlineDark = w1_2.d(0xFF8F9099)
    val OutlineVariantDark = w1_2.d(0xFF43454E)

    val Success = w1_2.d(0xFF2E7D32)
    val OnSuccess = w1_2.d(0xFFFFFFFF)
    val SuccessContainer = w1_2.d(0xFFC8E6C9)
    val OnSuccessContainer = w1_2.d(0xFF0B370D)
    val SuccessDark = w1_2.d(0xFF9CCC65)
    val OnSuccessDark = w1_2.d(0xFF103912)
    val SuccessContainerDark = w1_2.d(0xFF1B5E20)
    val OnSuccessContainerDark = w1_2.d(0xFFC8E6C9)

    val Warning = w1_2.d(0xFFF9A825)
    val OnWarning = w1_2.d(0xFF000000)
    val WarningContainer = w1_2.d(0xFFFFE082)
    val OnWarningContainer = w1_2.d(0xFF231900)
    val WarningDark = w1_2.d(0xFFFFCA28)
    val OnWarningDark = w1_2.d(0xFF231900)
    val WarningContainerDark = w1_2.d(0xFFF57F17)
    val OnWarningContainerDark = w1_2.d(0xFFFFE082)

    val Error = w1_2.d(0xFFBA1A1A)
    val OnError = w1_2.d(0xFFFFFFFF)
    val ErrorContainer = w1_2.d(0xFFFFDAD6)
    val OnErrorContainer = w1_2.d(0xFF410002)
    val ErrorDark = w1_2.d(0xFFFFB4AB)
    val OnErrorDark = w1_2.d(0xFF690005)
    val ErrorContainerDark = w1_2.d(0xFF93000A)
    val OnErrorContainerDark = w1_2.d(0xFFFFDAD6)

    val Info = w1_2.d(0xFF1565C0)
    val OnInfo = w1_2.d(0xFFFFFFFF)
    val InfoContainer = w1_2.d(0xFFBBDEFB)
    val OnInfoContainer = w1_2.d(0xFF001A3D)
    val InfoDark = w1_2.d(0xFF90CAF9)
    val OnInfoDark = w1_2.d(0xFF002C6E)
    val InfoContainerDark = w1_2.d(0xFF0D47A1)
    val OnInfoContainerDark = w1_2.d(0xFFBBDEFB)

    /**
     * Text and border colours are black at partial alpha, so they darken whatever lies beneath.
     * For example, 0x73 is 115 of 255, about 45% opacity.
     */
    val PrimaryText = w1_2.d(0xE0000000)
    val BasicText = w1_2.d(0xA6000000)
    /**
     * Literals at or above 0x80000000 overflow Int and become Long, and those go to d; smaller
     * literals stay Int and go to b.
     */
    val SecondaryText = w1_2.b(0x73000000)
    val AnnotationText = w1_2.b(0x40000000)
    val BorderColor = w1_2.b(0x26000000)
    val LineColor = w1_2.d(0xFFDCDCDC)
    val FrameColor = w1_2.b(0x0A000000)
    val TableHeaderColor = w1_2.b(0x05000000)

    val BackgroundColor = w1_2.d(0xFFF2F2F2)

    val DockBgColor = w1_2.d(0xFFF7F7F7)
}
