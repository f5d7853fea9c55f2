package com.nj.wellsign.core.component.crop

/** Where the image is drawn on the canvas, in display coordinates. */
data class ImageBounds(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
) {
    fun width(): Float = right - left

    fun height(): Float = bottom - top
}
