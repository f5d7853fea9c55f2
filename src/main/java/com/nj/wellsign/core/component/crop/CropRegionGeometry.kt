package com.nj.wellsign.core.component.crop

/**
 * The crop outline: four corners in display coordinates, free to form any convex quadrilateral.
 */
data class CropRegionGeometry(
    val topLeftX: Float = 0f,
    val topLeftY: Float = 0f,
    val topRightX: Float = 0f,
    val topRightY: Float = 0f,
    val bottomLeftX: Float = 0f,
    val bottomLeftY: Float = 0f,
    val bottomRightX: Float = 0f,
    val bottomRightY: Float = 0f,
) {
    /** The corners in outline order (top-left, top-right, bottom-right, bottom-left), as (x, y). */
    fun getAllVertices(): List<Pair<Float, Float>> = listOf(
        topLeftX to topLeftY,
        topRightX to topRightY,
        bottomRightX to bottomRightY,
        bottomLeftX to bottomLeftY,
    )

    /** The mean of the four corners. */
    fun getCenterPoint(): Pair<Float, Float> = Pair(
        (topLeftX + topRightX + bottomRightX + bottomLeftX) / 4f,
        (topLeftY + topRightY + bottomRightY + bottomLeftY) / 4f,
    )
}
