/*
 * Holds settings for a password visibility toggle: whether it is on, optional per-state icons, and
 * default accessibility labels.
 */
package com.nj.wellsign.core.component

import androidx.compose.ui.graphics.painter.Painter

data class PasswordToggleSpec(
    val enabled: Boolean = true,
    val painterVisible: Painter? = null,
    val painterHidden: Painter? = null,
    val contentDescriptionVisible: String = "显示密码",
    val contentDescriptionHidden: String = "隐藏密码"
)
