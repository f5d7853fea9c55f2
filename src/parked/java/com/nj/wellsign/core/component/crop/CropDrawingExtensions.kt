package com.nj.wellsign.core.component.crop

import s3.e_2
import s3.g_2

import t3.a3_2
import androidx.compose.ui.graphics.Color
import t3.w0_2
import t3.y2_2
import t3.z2_2

import v3.f_2
import v3.k_2

/**
 * DrawScope 扩展函数
 * 提供基于配置对象的标准绘制方法
 */

// 绘制遮罩层
fun f_2.renderMaskOverlayLayer(
    cropRegion: CropRegionGeometry,
    imageBounds: ImageBounds,
    maskAlpha: Float
) {
    val maskColor = Color.Black.k(alpha = maskAlpha)
    val cropPath = createCropBoundaryPath(cropRegion)
    val imagePath = w0_2.a().apply {
        // 添加整个图片区域
        n(
            g_2(
                imageBounds.left,
                imageBounds.top,
                imageBounds.right,
                imageBounds.bottom
            )
        )
    }
    // The image rectangle and the crop outline share one path so that the crop area is left out of
    // the mask, not covered by it.
    val maskPath = w0_2.a().apply {
        // 排除裁剪区域
        e(a3_2.a.a())
        p(imagePath)
        p(cropPath)
    }

    // 绘制半透明遮罩
    Q1(
        path = maskPath,
        color = maskColor,
    )
}

// 绘制裁剪边框
fun f_2.renderCropBoundaryLines(
    cropRegion: CropRegionGeometry,
    configuration: CropEditorConfiguration
) {
    val strokeWidthPx = K1(configuration.cropBoundaryWidth)

    Q1(
        path = createCropBoundaryPath(cropRegion),
        color = configuration.cropBoundaryColor,
        style = k_2(width = strokeWidthPx)
    )
}

// 绘制辅助线（九宫格）
fun f_2.renderCropGuideReferenceLines(
    cropRegion: CropRegionGeometry,
    configuration: CropEditorConfiguration
) {
    val guideLineWidthPx = K1(configuration.guideLineWidth)

    val pathEffect = z2_2.a.a(
        intervals = floatArrayOf(10f, 5f),
        phase = 0f
    )

    // 计算中点位置（相邻两个角点的平均值）
    val leftMiddleX = (cropRegion.topLeftX + cropRegion.bottomLeftX) / 2
    // The region is a free quadrilateral, so each edge is reduced to its midpoint. For example,
    // topLeftY 0 and topRightY 20 give topMiddleY 10.
    val rightMiddleX = (cropRegion.topRightX + cropRegion.bottomRightX) / 2
    val topMiddleY = (cropRegion.topLeftY + cropRegion.topRightY) / 2
    val bottomMiddleY = (cropRegion.bottomLeftY + cropRegion.bottomRightY) / 2

    // 计算三等分点
    val horizontalLineY1 = topMiddleY + (bottomMiddleY - topMiddleY) / 3f
    // With topMiddleY 10 and bottomMiddleY 100, the lines fall at y 40 and 70.
    val horizontalLineY2 = topMiddleY + (bottomMiddleY - topMiddleY) * 2f / 3f
    val verticalLineX1 = leftMiddleX + (rightMiddleX - leftMiddleX) / 3f
    val verticalLineX2 = leftMiddleX + (rightMiddleX - leftMiddleX) * 2f / 3f

    // Each point below packs x's raw float bits into the high 32 bits and y's into the low 32. The
    // mask stops a negative y's sign extension from overwriting x.
    val color = configuration.guideLineColor

    // 绘制垂直辅助线
    k1(
        color = color,
        start = e_2.e(
            ((verticalLineX1.toRawBits().toLong() shl 32) or (topMiddleY.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        end = e_2.e(
            ((verticalLineX1.toRawBits().toLong() shl 32) or (bottomMiddleY.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    k1(
        color = color,
        start = e_2.e(
            ((verticalLineX2.toRawBits().toLong() shl 32) or (topMiddleY.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        end = e_2.e(
            ((verticalLineX2.toRawBits().toLong() shl 32) or (bottomMiddleY.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    // 绘制水平辅助线
    k1(
        color = color,
        start = e_2.e(
            ((leftMiddleX.toRawBits().toLong() shl 32) or (horizontalLineY1.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        end = e_2.e(
            ((rightMiddleX.toRawBits().toLong() shl 32) or (horizontalLineY1.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )

    k1(
        color = color,
        start = e_2.e(
            ((leftMiddleX.toRawBits().toLong() shl 32) or (horizontalLineY2.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        end = e_2.e(
            ((rightMiddleX.toRawBits().toLong() shl 32) or (horizontalLineY2.toRawBits().toLong() and 0xFFFFFFFFL))
        ),
        strokeWidth = guideLineWidthPx,
        pathEffect = pathEffect
    )
}

// 绘制单个锚点
fun f_2.renderSingleAnchorPoint(
    anchor: CropAnchorPoint,
    configuration: CropEditorConfiguration,
    isActive: Boolean = false
) {
    val radiusPx = K1(configuration.anchorPointRadius)
    val strokeWidthPx = K1(configuration.anchorPointBorderWidth)

    val anchorCenter = e_2.e(
        ((anchor.x.toRawBits().toLong() shl 32) or (anchor.y.toRawBits().toLong() and 0xFFFFFFFFL))
    )

    B0(
        color = if (isActive) configuration.activeHighlightColor else configuration.anchorPointColor,
        radius = radiusPx,
        center = anchorCenter
    )

    // The border is drawn after the fill with the same radius, so the fill never covers it.
    B0(
        color = configuration.anchorPointBorderColor,
        radius = radiusPx,
        center = anchorCenter,
        style = k_2(width = strokeWidthPx)
    )
}

// 绘制所有锚点
fun f_2.renderAllCropAnchorPoints(
    anchorPoints: List<CropAnchorPoint>,
    configuration: CropEditorConfiguration,
    activeDragAnchor: CropAnchorPosition?
) {
    // The anchor is highlighted only when its position equals activeDragAnchor. With null, none
    // is.
    anchorPoints.forEach { anchor ->
        val isDragging = anchor.position == activeDragAnchor
        renderSingleAnchorPoint(anchor, configuration, isDragging)
    }
}

// 拖动反馈
fun f_2.renderDragActiveFeedback(
    anchor: CropAnchorPoint,
    configuration: CropEditorConfiguration
) {
    val dragRadiusPx = K1(configuration.anchorPointDragRadius)

    val anchorCenter = e_2.e(
        ((anchor.x.toRawBits().toLong() shl 32) or (anchor.y.toRawBits().toLong() and 0xFFFFFFFFL))
    )

    // 绘制拖动指示圆
    B0(
        color = configuration.activeHighlightColor.k(alpha = 0.3f),
        radius = dragRadiusPx,
        center = anchorCenter
    )
}

/**
 * 裁剪边框路径
 */
fun createCropBoundaryPath(cropRegion: CropRegionGeometry): y2_2 {
    // Corners are joined clockwise, top-left through bottom-left. Any other order makes a
    // self-crossing outline.
    return w0_2.a().apply {
        moveTo(cropRegion.topLeftX, cropRegion.topLeftY)
        lineTo(cropRegion.topRightX, cropRegion.topRightY)
        lineTo(cropRegion.bottomRightX, cropRegion.bottomRightY)
        lineTo(cropRegion.bottomLeftX, cropRegion.bottomLeftY)
        close()
    }
}

/**
 * Layers are drawn in order: mask, guides, boundary, anchors. Later layers sit on top, so anchors
 * are never hidden by lines.
 */
fun f_2.renderCropOverlayElements(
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

    // Guides are optional, but the mask, boundary and anchors are always drawn.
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

    renderAllCropAnchorPoints(
        anchorPoints,
        configuration,
        activeDragAnchor
    )

}
