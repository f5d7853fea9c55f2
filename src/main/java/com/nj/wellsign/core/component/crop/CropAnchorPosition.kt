/*
 * Names the eight drag handles of a crop box.
 */
package com.nj.wellsign.core.component.crop

/**
 * 裁剪锚点位置枚举
 * 定义裁剪区域四个角和四条边中点的共8个锚点位置
 */
enum class CropAnchorPosition {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT,
    CENTER_LEFT, CENTER_RIGHT,
    BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
