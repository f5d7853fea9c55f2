package com.nj.wellsign.core.component.crop

/**
 * 裁剪锚点
 * 包含锚点的坐标和位置类型
 */
data class CropAnchorPoint(
    val x: Float,
    val y: Float,
    val position: CropAnchorPosition
)
