/*
 * Geometry helpers for an interactive crop box made of four corner points inside image bounds.
 * They build a default box and its eight drag handles, find the handle nearest a touch, and
 * reshape or move the box when a handle or the whole box is dragged.
 * updateCropRegionWithBusinessConstraints is the drag entry point: it clamps the touch to the
 * bounds, then either rebuilds the box as an axis-aligned square or rectangle or, in free mode,
 * moves one or two vertices and keeps the result only if it stays convex. The functions keep no
 * state and return a new CropRegionGeometry or the input itself, so anchor lists made from an
 * older region must be rebuilt from the returned one.
 */
package com.nj.wellsign.core.component.crop

import kotlin.math.min
import kotlin.math.sqrt

object CropGeometryUtils {
  fun isPointInsideCropRegion(
    region: CropRegionGeometry,
    x: Float,
    y: Float,
  ): Boolean {
    // A region needs exactly four vertices. The sign test below treats them as consecutive corners
    // around the outline, so its answer holds for a convex region listed in that order.
    val points = region.getAllVertices()
    if (points.size != 4) return false

    var hasPositive = false
    var hasNegative = false

    // For each edge, the cross product of the edge vector with the vector to the point tells which
    // side the point is on. For example, with corners (0,0),(10,0),(10,10),(0,10), the point (5,5)
    // gives 50 on the first edge, while (15,5) gives -50 on the second edge.
    for (i in points.indices) {
      val (x1, y1) = points[i]
      val (x2, y2) = points[(i + 1) % points.size]
      val crossProduct = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1)
      if (crossProduct > 0) hasPositive = true
      if (crossProduct < 0) hasNegative = true
      // Once both signs have appeared, the point is outside, so the loop stops early.
      if (hasPositive && hasNegative) return false
    }
    // A zero cross product sets neither flag, so a point lying exactly on an edge or on a vertex
    // counts as inside.
    return true
  }

  fun translateCropRegionWithBounds(
    region: CropRegionGeometry,
    deltaX: Float,
    deltaY: Float,
    imageBounds: ImageBounds,
  ): CropRegionGeometry {
    // Works on the bounding box of the vertices, so a slanted quadrilateral is stopped when its
    // extreme vertex touches an image edge.
    val points = region.getAllVertices()
    val minX = points.minOf { it.first }
    val maxX = points.maxOf { it.first }
    val minY = points.minOf { it.second }
    val maxY = points.maxOf { it.second }

    // maxDx is the lowest allowed shift (it puts the leftmost vertex on the left bound) and minDx
    // is the highest; coerceIn uses them in that order as lower and upper limits.
    val maxDx = imageBounds.left - minX
    val minDx = imageBounds.right - maxX
    val maxDy = imageBounds.top - minY
    val minDy = imageBounds.bottom - maxY

    // The box must fit inside the bounds, because coerceIn throws IllegalArgumentException when
    // the lower limit exceeds the upper. For example, with bounds 0..100 and vertices spanning x
    // 10..60, the range is -10..40, so deltaX -30 becomes -10.
    val constrainedDx = deltaX.coerceIn(maxDx, minDx)
    val constrainedDy = deltaY.coerceIn(maxDy, minDy)

    // When both shifts clamp to zero, the input object itself is returned instead of a copy.
    if (constrainedDx == 0f && constrainedDy == 0f) return region

    // Every vertex moves by the same amount, so the shape and size are kept.
    return CropRegionGeometry(
      topLeftX = region.topLeftX + constrainedDx,
      topLeftY = region.topLeftY + constrainedDy,
      topRightX = region.topRightX + constrainedDx,
      topRightY = region.topRightY + constrainedDy,
      bottomLeftX = region.bottomLeftX + constrainedDx,
      bottomLeftY = region.bottomLeftY + constrainedDy,
      bottomRightX = region.bottomRightX + constrainedDx,
      bottomRightY = region.bottomRightY + constrainedDy
    )
  }

  fun updateCropRegionWithBusinessConstraints(
    currentRegion: CropRegionGeometry,
    draggedAnchor: CropAnchorPosition,
    newX: Float,
    newY: Float,
    imageBounds: ImageBounds,
    cropShape: CropShape,
  ): CropRegionGeometry {
    // The touch is clamped first, so every shape branch receives a target inside the image.
    val constrainedX = newX.coerceIn(imageBounds.left, imageBounds.right)
    val constrainedY = newY.coerceIn(imageBounds.top, imageBounds.bottom)

    val constrainedRegion = when (cropShape) {
      CropShape.SQUARE ->
        applySquareAspectRatioConstraint(
          currentRegion,
          draggedAnchor,
          constrainedX,
          constrainedY,
          imageBounds
        )

      CropShape.RECTANGLE ->
        applyAxisAlignedRectangleConstraint(
          currentRegion,
          draggedAnchor,
          constrainedX,
          constrainedY,
          imageBounds
        )

      CropShape.FREE_QUADRILATERAL -> run {
        // A corner handle moves one vertex. An edge handle sets one coordinate on both vertices of
        // its edge, which makes that edge exactly horizontal or vertical: TOP_CENTER, for example,
        // gives both top corners the same Y.
        val newRegion = when (draggedAnchor) {
          CropAnchorPosition.TOP_LEFT -> currentRegion.copy(topLeftX = constrainedX, topLeftY = constrainedY)
          CropAnchorPosition.TOP_RIGHT -> currentRegion.copy(topRightX = constrainedX, topRightY = constrainedY)
          CropAnchorPosition.BOTTOM_LEFT -> currentRegion.copy(
            bottomLeftX = constrainedX,
            bottomLeftY = constrainedY
          )

          CropAnchorPosition.BOTTOM_RIGHT -> currentRegion.copy(
            bottomRightX = constrainedX,
            bottomRightY = constrainedY
          )

          CropAnchorPosition.TOP_CENTER -> currentRegion.copy(topLeftY = constrainedY, topRightY = constrainedY)
          CropAnchorPosition.CENTER_RIGHT -> currentRegion.copy(
            topRightX = constrainedX,
            bottomRightX = constrainedX
          )

          CropAnchorPosition.CENTER_LEFT -> currentRegion.copy(topLeftX = constrainedX, bottomLeftX = constrainedX)
          CropAnchorPosition.BOTTOM_CENTER -> currentRegion.copy(
            bottomLeftY = constrainedY,
            bottomRightY = constrainedY
          )
        }
        // A drag that would make the shape concave, crossed or degenerate is dropped entirely and
        // the previous region is kept.
        if (validateConvexQuadrilateralGeometry(newRegion)) newRegion else currentRegion
      }
    }

    return constrainedRegion
  }

  /**
   * Builds an axis-aligned square with corners at center ± halfSize on both axes.
   */
  private fun applySquareAspectRatioConstraintSquareFromCenter(
    centerX: Float,
    centerY: Float,
    halfSize: Float,
  ): CropRegionGeometry {
    val left = centerX - halfSize
    val top = centerY - halfSize
    val right = centerX + halfSize
    val bottom = centerY + halfSize

    return CropRegionGeometry(
      topLeftX = left,
      topLeftY = top,       // TL
      topRightX = right,
      topRightY = top,     // TR
      bottomLeftX = left,
      bottomLeftY = bottom,  // BL
      bottomRightX = right,
      bottomRightY = bottom // BR
    )
  }

  /**
   * Rebuilds the region as an axis-aligned square so that the touch becomes the dragged corner or
   * edge. The half-size comes from the distance between the old center (from getCenterPoint) and
   * the touch, floored at 0. It is capped so that the full side, 2 × half-size measured from the
   * touch, stays inside the far image edges.
   */
  fun applySquareAspectRatioConstraint(
    cropRegion: CropRegionGeometry,
    draggedAnchor: CropAnchorPosition,
    newX: Float,
    newY: Float,
    imageBounds: ImageBounds,
  ): CropRegionGeometry {
    val (centerX, centerY) = cropRegion.getCenterPoint()

    when (draggedAnchor) {
      CropAnchorPosition.TOP_LEFT -> {
        // The half-size is the larger of the X and Y distances from the center to the touch. For
        // example, with bounds 0..100, center (50,50) and touch (20,30): max(30,20)=30, cap
        // min(80/2, 70/2)=35, so the half-size is 30 and the square spans x 20..80, y 30..90.
        val newHalfSize = min(
          maxOf(centerX - newX, maxOf(centerY - newY, 0f)),
          minOf((imageBounds.right - newX) / 2f, (imageBounds.bottom - newY) / 2f)
            .coerceAtLeast(0f)
        )
        // Placing the center one half-size right of and below the touch puts the top-left corner
        // on the touch. The opposite corner is not held fixed.
        val newCenterX = newX + newHalfSize
        val newCenterY = newY + newHalfSize
        return applySquareAspectRatioConstraintSquareFromCenter(
          newCenterX.coerceIn(imageBounds.left, imageBounds.right),
          newCenterY.coerceIn(imageBounds.top, imageBounds.bottom),
          newHalfSize
        )
      }

      // This mirrors TOP_LEFT. The right edge sits at newX, so the horizontal cap is half the
      // distance from the touch to the left bound.
      CropAnchorPosition.TOP_RIGHT -> {
        val newHalfSize = min(
          maxOf(newX - centerX, maxOf(centerY - newY, 0f)),
          minOf((newX - imageBounds.left) / 2f, (imageBounds.bottom - newY) / 2f)
            .coerceAtLeast(0f)
        )
        val newCenterX = newX - newHalfSize
        val newCenterY = newY + newHalfSize
        return applySquareAspectRatioConstraintSquareFromCenter(
          newCenterX.coerceIn(imageBounds.left, imageBounds.right),
          newCenterY.coerceIn(imageBounds.top, imageBounds.bottom),
          newHalfSize
        )
      }

      // The left edge sits at newX and the bottom edge at newY. The caps use the distances to the
      // right and top bounds.
      CropAnchorPosition.BOTTOM_LEFT -> {
        val newHalfSize = min(
          maxOf(centerX - newX, maxOf(newY - centerY, 0f)),
          minOf((imageBounds.right - newX) / 2f, (newY - imageBounds.top) / 2f)
            .coerceAtLeast(0f)
        )
        val newCenterX = newX + newHalfSize
        val newCenterY = newY - newHalfSize
        return applySquareAspectRatioConstraintSquareFromCenter(
          newCenterX.coerceIn(imageBounds.left, imageBounds.right),
          newCenterY.coerceIn(imageBounds.top, imageBounds.bottom),
          newHalfSize
        )
      }

      // The square grows up and to the left from the touch, capped by half the distance to the
      // left and top bounds.
      CropAnchorPosition.BOTTOM_RIGHT -> {
        val newHalfSize = min(
          maxOf(newX - centerX, maxOf(newY - centerY, 0f)),
          minOf((newX - imageBounds.left) / 2f, (newY - imageBounds.top) / 2f)
            .coerceAtLeast(0f)
        )
        val newCenterX = newX - newHalfSize
        val newCenterY = newY - newHalfSize
        return applySquareAspectRatioConstraintSquareFromCenter(
          newCenterX.coerceIn(imageBounds.left, imageBounds.right),
          newCenterY.coerceIn(imageBounds.top, imageBounds.bottom),
          newHalfSize
        )
      }

      // The square stays centered on the old centerX, so it spreads to both sides. That is why the
      // horizontal cap is the distance from the center to the nearer side bound, not half of
      // anything.
      CropAnchorPosition.TOP_CENTER -> {
        val maxHalfSizeFromX =
          minOf(centerX - imageBounds.left, imageBounds.right - centerX)
        val maxHalfSizeFromY = (imageBounds.bottom - newY) / 2f
        // A touch below the old center gives a half-size of 0. For example, with center (50,50),
        // bounds 0..100 and newY 20: min(30, min(40, 50)) = 30, giving a square at x 20..80, y
        // 20..80.
        val newHalfSize =
          minOf(maxOf(centerY - newY, 0f), minOf(maxHalfSizeFromY, maxHalfSizeFromX).coerceAtLeast(0f))
        return applySquareAspectRatioConstraintSquareFromCenter(
          centerX,
          newY + newHalfSize,
          newHalfSize
        )
      }

      // The right edge follows newX and the square stays vertically centered on centerY. The
      // vertical cap is the distance from the center to the nearer top or bottom bound.
      CropAnchorPosition.CENTER_RIGHT -> {
        val maxHalfSizeFromX = (newX - imageBounds.left) / 2f
        val maxHalfSizeFromY =
          minOf(centerY - imageBounds.top, imageBounds.bottom - centerY)
        val newHalfSize =
          minOf(maxOf(newX - centerX, 0f), minOf(maxHalfSizeFromX, maxHalfSizeFromY).coerceAtLeast(0f))
        return applySquareAspectRatioConstraintSquareFromCenter(
          newX - newHalfSize,
          centerY,
          newHalfSize
        )
      }

      // The bottom edge follows newY, with the horizontal cap worked out the same way as for
      // TOP_CENTER.
      CropAnchorPosition.BOTTOM_CENTER -> {
        val maxHalfSizeFromX =
          minOf(centerX - imageBounds.left, imageBounds.right - centerX)
        val maxHalfSizeFromY = (newY - imageBounds.top) / 2f
        val newHalfSize =
          minOf(maxOf(newY - centerY, 0f), minOf(maxHalfSizeFromY, maxHalfSizeFromX).coerceAtLeast(0f))
        return applySquareAspectRatioConstraintSquareFromCenter(
          centerX,
          newY - newHalfSize,
          newHalfSize
        )
      }

      // The left edge follows newX, and a touch right of the old center collapses the square to
      // size 0.
      CropAnchorPosition.CENTER_LEFT -> {
        val maxHalfSizeFromX = (imageBounds.right - newX) / 2f
        val maxHalfSizeFromY =
          minOf(centerY - imageBounds.top, imageBounds.bottom - centerY)
        val newHalfSize =
          minOf(maxOf(centerX - newX, 0f), minOf(maxHalfSizeFromX, maxHalfSizeFromY).coerceAtLeast(0f))
        return applySquareAspectRatioConstraintSquareFromCenter(
          newX + newHalfSize,
          centerY,
          newHalfSize
        )
      }
    }
  }

  /**
   * Collapses the region to its axis-aligned box, where each side is the average of its two
   * vertices, so a slanted free-mode shape straightens. The dragged handle then replaces two sides
   * for a corner or one side for an edge.
   */
  fun applyAxisAlignedRectangleConstraint(
    cropRegion: CropRegionGeometry,
    draggedAnchor: CropAnchorPosition,
    newX: Float,
    newY: Float,
    imageBounds: ImageBounds,
  ): CropRegionGeometry {
    var newLeft = (cropRegion.topLeftX + cropRegion.bottomLeftX) / 2f
    var newRight = (cropRegion.topRightX + cropRegion.bottomRightX) / 2f
    var newTop = (cropRegion.topLeftY + cropRegion.topRightY) / 2f
    var newBottom = (cropRegion.bottomLeftY + cropRegion.bottomRightY) / 2f

    when (draggedAnchor) {
      CropAnchorPosition.TOP_LEFT -> {
        newLeft = newX
        newTop = newY
      }

      CropAnchorPosition.TOP_RIGHT -> {
        newRight = newX
        newTop = newY
      }

      CropAnchorPosition.BOTTOM_LEFT -> {
        newLeft = newX
        newBottom = newY
      }

      CropAnchorPosition.BOTTOM_RIGHT -> {
        newRight = newX
        newBottom = newY
      }

      CropAnchorPosition.TOP_CENTER -> newTop = newY
      CropAnchorPosition.CENTER_RIGHT -> newRight = newX
      CropAnchorPosition.CENTER_LEFT -> newLeft = newX
      CropAnchorPosition.BOTTOM_CENTER -> newBottom = newY
    }

    // Each side is clamped on its own, so a side dragged past an image edge stops at that edge.
    val constrainedLeft = newLeft.coerceIn(imageBounds.left, imageBounds.right)
    val constrainedRight = newRight.coerceIn(imageBounds.left, imageBounds.right)
    val constrainedTop = newTop.coerceIn(imageBounds.top, imageBounds.bottom)
    val constrainedBottom = newBottom.coerceIn(imageBounds.top, imageBounds.bottom)

    var finalLeft = constrainedLeft
    var finalRight = constrainedRight
    var finalTop = constrainedTop
    var finalBottom = constrainedBottom

    // If a side is dragged past its opposite side, the sides are not swapped. Instead they become
    // a band 2 units wide around their midpoint; for example, left 60 and right 40 become 49..51.
    if (finalLeft >= finalRight) {
      val centerX = (finalLeft + finalRight) / 2f
      finalLeft = centerX - 1f
      finalRight = centerX + 1f
    }
    if (finalTop >= finalBottom) {
      val centerY = (finalTop + finalBottom) / 2f
      finalTop = centerY - 1f
      finalBottom = centerY + 1f
    }

    return CropRegionGeometry(
      topLeftX = finalLeft,
      topLeftY = finalTop,
      topRightX = finalRight,
      topRightY = finalTop,
      bottomLeftX = finalLeft,
      bottomLeftY = finalBottom,
      bottomRightX = finalRight,
      bottomRightY = finalBottom
    )
  }

  /**
   * The quadrilateral counts as valid only if all four turns go the same way. A zero turn, from
   * coincident or collinear vertices, fails just like a mixed turn.
   */
  fun validateConvexQuadrilateralGeometry(cropRegion: CropRegionGeometry): Boolean {
    val vertices = cropRegion.getAllVertices()
    if (vertices.size != 4) return false

    val crossProducts = mutableListOf<Float>()
    // Computes the turn at each vertex from its incoming and outgoing edges, with indices wrapping
    // modulo 4.
    for (i in vertices.indices) {
      val p1 = vertices[i]
      val p2 = vertices[(i + 1) % vertices.size]
      val p3 = vertices[(i + 2) % vertices.size]
      crossProducts.add(calculateVectorCrossProduct(p1, p2, p3))
    }

    val allPositive = crossProducts.all { it > 0f }
    val allNegative = crossProducts.all { it < 0f }
    return allPositive || allNegative
  }

  /**
   * Squares and sums in Float, then takes the root in Double and converts back.
   */
  fun calculateEuclideanDistance(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
  ): Float {
    val dx = x2 - x1
    val dy = y2 - y1
    return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
  }

  /**
   * Returns the z component of (p2 - p1) × (p3 - p2). Y grows downward here, as the top-to-bottom
   * clamps imply, so a positive value is a clockwise turn on screen. For example,
   * (0,0)→(10,0)→(10,10) gives 10·10 - 0·0 = 100.
   */
  fun calculateVectorCrossProduct(
    p1: Pair<Float, Float>,
    p2: Pair<Float, Float>,
    p3: Pair<Float, Float>,
  ): Float {
    val v1x = p2.first - p1.first
    val v1y = p2.second - p1.second
    val v2x = p3.first - p2.first
    val v2y = p3.second - p2.second
    return v1x * v2y - v1y * v2x
  }

  /**
   * The margin is 10% of the shorter side on every edge. For example, with width() 1000 and
   * height() 800 the margin is 80, so the box spans x 80..920 and y 80..720 relative to the
   * bounds.
   */
  fun createDefaultCropRegion(imageBounds: ImageBounds): CropRegionGeometry {
    val marginRatio = 0.1f
    val margin = min(imageBounds.width(), imageBounds.height()) * marginRatio

    return CropRegionGeometry(
      topLeftX = imageBounds.left + margin,
      topLeftY = imageBounds.top + margin,
      topRightX = imageBounds.right - margin,
      topRightY = imageBounds.top + margin,
      bottomLeftX = imageBounds.left + margin,
      bottomLeftY = imageBounds.bottom - margin,
      bottomRightX = imageBounds.right - margin,
      bottomRightY = imageBounds.bottom - margin
    )
  }

  /**
   * Lists the four corners first and then the four edge midpoints. Midpoints are averages of each
   * edge's endpoints, so they stay on slanted free-mode edges. The list order decides ties in
   * findNearestCropAnchorToTouchPoint.
   */
  fun createDefaultAnchorPoints(cropRegion: CropRegionGeometry): List<CropAnchorPoint> {
    return listOf(
      // 4个角落锚点
      CropAnchorPoint(
        cropRegion.topLeftX,
        cropRegion.topLeftY,
        CropAnchorPosition.TOP_LEFT
      ),
      CropAnchorPoint(
        cropRegion.topRightX,
        cropRegion.topRightY,
        CropAnchorPosition.TOP_RIGHT
      ),
      CropAnchorPoint(
        cropRegion.bottomLeftX,
        cropRegion.bottomLeftY,
        CropAnchorPosition.BOTTOM_LEFT
      ),
      CropAnchorPoint(
        cropRegion.bottomRightX,
        cropRegion.bottomRightY,
        CropAnchorPosition.BOTTOM_RIGHT
      ),
      // 4个边中心锚点
      CropAnchorPoint(
        (cropRegion.topLeftX + cropRegion.topRightX) / 2f,
        (cropRegion.topLeftY + cropRegion.topRightY) / 2f,
        CropAnchorPosition.TOP_CENTER
      ),
      CropAnchorPoint(
        (cropRegion.topLeftX + cropRegion.bottomLeftX) / 2f,
        (cropRegion.topLeftY + cropRegion.bottomLeftY) / 2f,
        CropAnchorPosition.CENTER_LEFT
      ),
      CropAnchorPoint(
        (cropRegion.topRightX + cropRegion.bottomRightX) / 2f,
        (cropRegion.topRightY + cropRegion.bottomRightY) / 2f,
        CropAnchorPosition.CENTER_RIGHT
      ),
      CropAnchorPoint(
        (cropRegion.bottomLeftX + cropRegion.bottomRightX) / 2f,
        (cropRegion.bottomLeftY + cropRegion.bottomRightY) / 2f,
        CropAnchorPosition.BOTTOM_CENTER
      )
    )
  }

  /**
   * Shrinks the region to the largest square around its current center that fits inside both its
   * axis-aligned box and the image.
   */
  fun enforceSquareCropRegionCentered(
    currentRegion: CropRegionGeometry,
    imageBounds: ImageBounds,
  ): CropRegionGeometry {
    val (centerX, centerY) = currentRegion.getCenterPoint()
    val left = (currentRegion.topLeftX + currentRegion.bottomLeftX) / 2f
    val top = (currentRegion.topLeftY + currentRegion.topRightY) / 2f
    val right = (currentRegion.topRightX + currentRegion.bottomRightX) / 2f
    val bottom = (currentRegion.bottomLeftY + currentRegion.bottomRightY) / 2f

    val halfWidth = (right - left) / 2f
    val halfHeight = (bottom - top) / 2f

    // For example, with a box of x 100..300, y 100..200, center (200,150) and bounds 0..400 by
    // 0..250: the half sizes are 100 and 50 and the edge distances are 200, 200, 150 and 100, so
    // the result is 50 and the square spans x 150..250, y 100..200.
    val maxHalfSize =
      minOf(
        minOf(halfWidth, halfHeight),
        minOf(
          centerX - imageBounds.left,
          imageBounds.right - centerX,
          centerY - imageBounds.top,
          imageBounds.bottom - centerY
        )
      )
    val halfSize = maxHalfSize

    return CropRegionGeometry(
      topLeftX = centerX - halfSize,
      topLeftY = centerY - halfSize,
      topRightX = centerX + halfSize,
      topRightY = centerY - halfSize,
      bottomLeftX = centerX - halfSize,
      bottomLeftY = centerY + halfSize,
      bottomRightX = centerX + halfSize,
      bottomRightY = centerY + halfSize
    )
  }

  /**
   * Returns null when the list is empty or no anchor lies within detectionRadius. An anchor
   * exactly at the radius counts as a hit.
   */
  fun findNearestCropAnchorToTouchPoint(
    touchX: Float,
    touchY: Float,
    anchorPoints: List<CropAnchorPoint>,
    detectionRadius: Float,
  ): CropAnchorPoint? {
    var nearestAnchor: CropAnchorPoint? = null
    var minDistance = Float.MAX_VALUE

    for (anchor in anchorPoints) {
      val distance =
        calculateEuclideanDistance(touchX, touchY, anchor.x, anchor.y)
      // The strict < keeps the earlier anchor when two are equally close, so list order breaks
      // ties.
      if (distance <= detectionRadius && distance < minDistance) {
        minDistance = distance
        nearestAnchor = anchor
      }
    }
    return nearestAnchor
  }
}
