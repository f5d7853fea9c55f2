package com.nj.wellsign.core.component

import t3.l3_2
import t3.u1_2

// 按钮样式类
data class ButtonVariant(
    val shape: l3_2,   // 指定形状
    val containerColor: u1_2, // 指定容器颜色，背景色
    val disabledContainerColor: u1_2, // 指定禁用容器颜色
    val clickContainerColor: u1_2     // 指定点击容器颜色
)
