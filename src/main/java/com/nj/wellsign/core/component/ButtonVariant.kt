package com.nj.wellsign.core.component

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color

// 按钮样式类
data class ButtonVariant(
    val shape: Shape,   // 指定形状
    val containerColor: Color, // 指定容器颜色，背景色
    val disabledContainerColor: Color, // 指定禁用容器颜色
    val clickContainerColor: Color     // 指定点击容器颜色
)
