package com.nj.wellsign.core.component

import androidx.compose.ui.graphics.painter.Painter

/**
 * 清除按钮配置（组件默认样式）
 * - enabled：是否可点
 * - painter/onClear/contentDescription：可被覆盖
 */
data class ClearButtonSpec(
    val enabled: Boolean = true,
    val painter: Painter? = null,
    val onClear: (() -> Unit)? = null,
    val contentDescription: String = "清除输入",

    )
