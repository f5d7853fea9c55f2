/*
 * Draws the crop editor overlay on a Compose canvas from a four-corner crop region, the image
 * bounds and a style configuration. renderCropOverlayElements paints in a fixed order: dimming
 * mask, optional dashed thirds grid, crop outline, then anchor handles, so each layer sits above
 * the previous one. createCropBoundaryPath is shared by the mask and the outline, so both follow
 * the same quadrilateral. Dp sizes from the configuration are converted to pixels inside each
 * call.
 */
package com.nj.wellsign.core.component.crop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * DrawScope 扩展函数
 * 提供基于配置对象的标准绘制方法
 */

// 绘制遮罩层
fun DrawScope.renderMaskOverlayLayer(
    cropRegion: CropRegionGeometry,
    imageBounds: ImageBounds,
    maskAlpha: Float
) {
    val maskColor = Color.Black.copy(alpha = maskAlpha)
    val cropPath = createCropBoundaryPath(cropRegion)
    val imagePath = Path().apply {
        // 添加整个图片区域
        addRect(
            Rect(
                imageBounds.left,
                imageBounds.top,
                imageBounds.right,
                imageBounds.bottom
            )
        )
    }
    // Even-odd fill leaves unpainted any point enclosed by both the image rectangle and the crop
    // outline, cutting a hole where the crop sits while the rest of the image is dimmed.
    val maskPath = Path().apply {
        // 排除裁剪区域
        fillType = PathFillType.EvenOdd
        addPath(imagePath)
        addPath(cropPath)
    }

    // 绘制半透明遮罩
    drawPath(
        path = maskPath,
        color = maskColor,
    )
}

// 绘制裁剪边框
fun DrawScope.renderCropBoundaryLines(
    cropRegion: CropRegionGeometry,
    configuration: CropEditorConfiguration
) {
    val strokeWidthPx = configuration.cropBoundaryWidth.toPx()

    // The stroke is centred on the path, so half its width falls outside the crop region.
    drawPath(
        path = createCropBoundaryPath(cropRegion),
        color = configuration.cropBoundaryColor,
        style = Stroke(width = strokeWidthPx)
    )
}

// 绘制辅助线（九宫格）
fun DrawScope.renderCropGuideReferenceLines(
    cropRegion: CropRegionGeometry,
    configuration: CropEditorConfiguration
) {
    val guideLineWidthPx = configuration.guideLineWidth.toPx()

    // Dash intervals are raw pixels (10 on, 5 off) and are not scaled by density, unlike the
    // stroke width.
    val pathEffect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(10f, 5f),
        phase = 0f
    )

    // 计算中点位置（相邻两个角点的平均值）
    val leftMiddleX = (cropRegion.topLeftX + cropRegion.bottomLeftX) / 2
    val rightMiddleX = (cropRegion.topRightX + cropRegion.bottomRightX) / 2
    // Edge midpoints are averaged so a skewed quadrilateral still gets a straight grid; for
    // example, topLeftY 100 and topRightY 120 give topMiddleY 110.
    val topMiddleY = (cropRegion.topLeftY + cropRegion.topRightY) / 2
    val bottomMiddleY = (cropRegion.bottomLeftY + cropRegion.bottomRightY) / 2

    // 计算三等分点
    val horizontalLineY1 = topMiddleY + (bottomMiddleY - topMiddleY) / 3f
    // Thirds of the averaged span: with topMiddleY 110 and bottomMiddleY 410, the horizontal lines
    // land at 210 and 310.
    val horizontalLineY2 = topMiddleY + (bottomMiddleY - topMiddleY) * 2f / 3f
    val verticalLineX1 = leftMiddleX + (rightMiddleX - leftMiddleX) / 3f
    val verticalLineX2 = leftMiddleX + (rightMiddleX - leftMiddleX) * 2f / 3f

    val color = configuration.guideLineColor

    // 绘制垂直辅助线
    drawLine(
        color = color,
        start = Offset(verticalLineX1, topMiddleY),
        end = Offset(verticalLineX1, bottomMiddleY),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    drawLine(
        color = color,
        start = Offset(verticalLineX2, topMiddleY),
        end = Offset(verticalLineX2, bottomMiddleY),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    // 绘制水平辅助线
    drawLine(
        color = color,
        start = Offset(leftMiddleX, horizontalLineY1),
        end = Offset(rightMiddleX, horizontalLineY1),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    drawLine(
        color = color,
        start = Offset(leftMiddleX, horizontalLineY2),
        end = Offset(rightMiddleX, horizontalLineY2),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )
}

// 绘制单个锚点
fun DrawScope.renderSingleAnchorPoint(
    anchor: CropAnchorPoint,
    configuration: CropEditorConfiguration,
    isActive: Boolean = false
) {
    val radiusPx = configuration.anchorPointRadius.toPx()
    val strokeWidthPx = configuration.anchorPointBorderWidth.toPx()

    val anchorCenter = Offset(anchor.x, anchor.y)

    // Fill and border share one radius; the border stroke is centred on the circle's edge, so it
    // extends half its width past the fill.
    drawCircle(
        color = if (isActive) configuration.activeHighlightColor else configuration.anchorPointColor,
        radius = radiusPx,
        center = anchorCenter
    )

    drawCircle(
        color = configuration.anchorPointBorderColor,
        radius = radiusPx,
        center = anchorCenter,
        style = Stroke(width = strokeWidthPx)
    )
}

// 绘制所有锚点
fun DrawScope.renderAllCropAnchorPoints(
    anchorPoints: List<CropAnchorPoint>,
    configuration: CropEditorConfiguration,
    activeDragAnchor: CropAnchorPosition?
) {
    // Only the anchor whose position equals activeDragAnchor is highlighted; with null, none are.
    anchorPoints.forEach { anchor ->
        val isDragging = anchor.position == activeDragAnchor
        renderSingleAnchorPoint(anchor, configuration, isDragging)
    }
}

// 拖动反馈
fun DrawScope.renderDragActiveFeedback(
    anchor: CropAnchorPoint,
    configuration: CropEditorConfiguration
) {
    val dragRadiusPx = configuration.anchorPointDragRadius.toPx()

    val anchorCenter = Offset(anchor.x, anchor.y)

    // 绘制拖动指示圆
    drawCircle(
        color = configuration.activeHighlightColor.copy(alpha = 0.3f),
        radius = dragRadiusPx,
        center = anchorCenter
    )
}

/**
 * 裁剪边框路径
 */
fun createCropBoundaryPath(cropRegion: CropRegionGeometry): Path {
    // Joins the corners top-left, top-right, bottom-right, bottom-left; close() adds the final
    // edge back to top-left.
    return Path().apply {
        moveTo(cropRegion.topLeftX, cropRegion.topLeftY)
        lineTo(cropRegion.topRightX, cropRegion.topRightY)
        lineTo(cropRegion.bottomRightX, cropRegion.bottomRightY)
        lineTo(cropRegion.bottomLeftX, cropRegion.bottomLeftY)
        close()
    }
}

fun DrawScope.renderCropOverlayElements(
    cropRegion: CropRegionGeometry,
    anchorPoints: List<CropAnchorPoint>,
    imageBounds: ImageBounds,
    configuration: CropEditorConfiguration,
    activeDragAnchor: CropAnchorPosition? = null,
) {
    renderMaskOverlayLayer(
        cropRegion,
        imageBounds,
        configuration.maskOverlayAlpha
    )

    // The grid is drawn before the outline, so the border covers the grid line ends.
    if (configuration.shouldShowGuideLines) {
        renderCropGuideReferenceLines(
            cropRegion,
            configuration
        )
    }

    renderCropBoundaryLines(
        cropRegion,
        configuration
    )

    // Anchors are drawn last so the handles sit above the border.
    renderAllCropAnchorPoints(
        anchorPoints,
        configuration,
        activeDragAnchor
    )

}
