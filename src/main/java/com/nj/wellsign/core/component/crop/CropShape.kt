package com.nj.wellsign.core.component.crop

/** How the crop outline may be dragged: kept square, kept a rectangle, or any four corners. */
enum class CropShape {
    SQUARE,
    RECTANGLE,
    FREE_QUADRILATERAL,
}
