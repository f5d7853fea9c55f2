/*
 * Immutable crop editor options for styling and touch handling, each defaulted so callers override
 * only what they need.
 */
package com.nj.wellsign.core.component.crop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The touch radii default to 45.dp, much larger than the 6.dp drawn anchor radius; boundary,
 * anchor and highlight share one default color.
 */
data class CropEditorConfiguration(
    val isCropFunctionalityEnabled: Boolean = true,
    val cropShape: CropShape = CropShape.RECTANGLE,
    val cropBoundaryColor: Color = Color(0xFFF34D55),
    val cropBoundaryWidth: Dp = 2.dp,
    val anchorPointColor: Color = Color(0xFFF34D55),
    val anchorPointRadius: Dp = 6.dp,
    val anchorPointDragRadius: Dp = 45.dp,
    val anchorPointBorderColor: Color = Color.White,
    val anchorPointBorderWidth: Dp = 2.dp,
    val maskOverlayAlpha: Float = 0.5f,
    val shouldShowGuideLines: Boolean = true,
    val guideLineColor: Color = Color.White.copy(alpha = 0.7f),
    val guideLineWidth: Dp = 1.dp,
    val activeHighlightColor: Color = Color(0xFFF34D55),
    val touchDetectionRadius: Dp = 45.dp
)
