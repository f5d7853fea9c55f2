/*
 * Immutable crop editor snapshot pairing geometry with drag status.
 */
package com.nj.wellsign.core.component.crop

/**
 * Defaults give an empty editor: no anchors and no active drag.
 */
data class CropEditorState(
    val anchorPoints: List<CropAnchorPoint> = emptyList(),
    val cropRegion: CropRegionGeometry = CropRegionGeometry(),
    val imageBounds: ImageBounds = ImageBounds(),
    val isDraggingAnchor: Boolean = false,
    val activeDragAnchor: CropAnchorPosition? = null
)
