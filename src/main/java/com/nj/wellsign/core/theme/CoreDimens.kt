package com.nj.wellsign.core.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** Dimension tokens of the design system (CoreTheme.dimens); no token is read yet. */
class CoreDimens

val LocalCoreDimens = staticCompositionLocalOf { CoreDimens() }
