/*
 * Holds the app's fixed Compose colours as one singleton, grouped by role: brand and WeChat button
 * states; primary, secondary, background, surface and outline roles; success, warning, error and
 * info tones; and neutral text and chrome shades. Most roles have a light entry and a matching
 * entry with the Dark suffix, along with on- entries for content placed over that role. Every
 * value is an immutable Color built once, when the object is first loaded, so reading one during
 * recomposition allocates nothing.
 */
package com.nj.wellsign.features.ui.theme

import androidx.compose.ui.graphics.Color

object Palette {

    val primary = Color(0xFFF34D55)
    val onPrimary = Color(0xFFFFFFFF)
    val primaryContainer = Color(0xFFCCE5FF)
    val onPrimaryContainer = Color(0xFF001D35)
    /**
     * The hover, click and disable entries are interaction shades of primary. They have no Dark
     * counterparts, and neither does the wechat set below.
     */
    val primaryHover = Color(0xFFFD737A)
    val primaryClick = Color(0xFFDA4850)
    val primaryDisable = Color(0xFFFFCED0)
    val wechatNormal = Color(0xFF07C160)
    val wechatHover = Color(0xFF39CD80)
    val wechatClick = Color(0xFF069A4D)
    val wechatDisable = Color(0xFFB4ECCF)

    val primaryDark = Color(0xFF9FCAFF)
    val onPrimaryDark = Color(0xFF003256)
    val primaryContainerDark = Color(0xFF004879)
    val onPrimaryContainerDark = Color(0xFFCCE5FF)

    val secondary = Color(0xFFFFEFEF)
    val onSecondary = Color(0xFFFFFFFF)
    val secondaryContainer = Color(0xFFB2DFDB)
    val onSecondaryContainer = Color(0xFF00201F)
    val secondaryDark = Color(0xFF84CCC9)
    val onSecondaryDark = Color(0xFF003735)
    val secondaryContainerDark = Color(0xFF004F4C)
    val onSecondaryContainerDark = Color(0xFFB2DFDB)

    val background = Color(0xFFFCFCFF)
    val onBackground = Color(0xFF1A1C1E)
    val surface = Color(0xFFFCFCFF)
    val onSurface = Color(0xFF1A1C1E)

    val backgroundDark = Color(0xFF111318)
    val onBackgroundDark = Color(0xFFE2E2E6)
    val surfaceDark = Color(0xFF111318)
    val onSurfaceDark = Color(0xFFE2E2E6)

    val outline = Color(0xFF75777F)
    val outlineVariant = Color(0xFFC5C6D0)
    val outlineDark = Color(0xFF8F9099)
    val outlineVariantDark = Color(0xFF43454E)

    val success = Color(0xFF2E7D32)
    val onSuccess = Color(0xFFFFFFFF)
    val successContainer = Color(0xFFC8E6C9)
    val onSuccessContainer = Color(0xFF0B370D)
    val successDark = Color(0xFF9CCC65)
    val onSuccessDark = Color(0xFF103912)
    val successContainerDark = Color(0xFF1B5E20)
    val onSuccessContainerDark = Color(0xFFC8E6C9)

    val warning = Color(0xFFF9A825)
    val onWarning = Color(0xFF000000)
    val warningContainer = Color(0xFFFFE082)
    val onWarningContainer = Color(0xFF231900)
    val warningDark = Color(0xFFFFCA28)
    val onWarningDark = Color(0xFF231900)
    val warningContainerDark = Color(0xFFF57F17)
    val onWarningContainerDark = Color(0xFFFFE082)

    val error = Color(0xFFBA1A1A)
    val onError = Color(0xFFFFFFFF)
    val errorContainer = Color(0xFFFFDAD6)
    val onErrorContainer = Color(0xFF410002)
    val errorDark = Color(0xFFFFB4AB)
    val onErrorDark = Color(0xFF690005)
    val errorContainerDark = Color(0xFF93000A)
    val onErrorContainerDark = Color(0xFFFFDAD6)

    val info = Color(0xFF1565C0)
    val onInfo = Color(0xFFFFFFFF)
    val infoContainer = Color(0xFFBBDEFB)
    val onInfoContainer = Color(0xFF001A3D)
    val infoDark = Color(0xFF90CAF9)
    val onInfoDark = Color(0xFF002C6E)
    val infoContainerDark = Color(0xFF0D47A1)
    val onInfoContainerDark = Color(0xFFBBDEFB)

    /**
     * These colours are pure black and differ only in the alpha byte of Compose's 0xAARRGGBB
     * layout, so they darken whatever lies beneath them. For example, secondaryText's 0x73 is 115
     * of 255, about 45% opacity.
     */
    val primaryText = Color(0xE0000000)
    val basicText = Color(0xA6000000)
    val secondaryText = Color(0x73000000)
    val annotationText = Color(0x40000000)
    val borderColor = Color(0x26000000)
    /**
     * Unlike borderColor, lineColor is fully opaque, so it shows the same grey on any background.
     */
    val lineColor = Color(0xFFDCDCDC)
    val frameColor = Color(0x0A000000)
    val tableHeaderColor = Color(0x05000000)

    /**
     * backgroundColor and dockBgColor have no Dark variants, unlike background and backgroundDark
     * above.
     */
    val backgroundColor = Color(0xFFF2F2F2)

    val dockBgColor = Color(0xFFF7F7F7)
}
