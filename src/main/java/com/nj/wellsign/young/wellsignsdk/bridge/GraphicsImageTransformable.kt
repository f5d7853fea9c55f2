/*
 * Keeps a signature or image graphic and its bound timestamp text in step as they are bound,
 * moved, rotated and resized. Each timestamp carries its own four corners and center plus a second
 * box, the ts_ points, which is rebuilt to enclose both the graphic and the timestamp and is
 * tilted by the graphic's angle. bindTimestamp and recomputeTimestampBox rebuild that box. The
 * move, rotate and zoom entry points change the ts_ box and then apply the same translation,
 * rotation or affine matrix to both the graphic and the timestamp. Every public entry point
 * reports failure, by false or 0, when the graphic has no timestamp.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsEditText
import com.nj.wellsign.young.quill.GraphicsImage
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object GraphicsImageTransformable {

    /**
     * Distance compared with finalDis in bindTimestamp when deciding whether to translate the
     * timestamp toward its target center.
     */
    private const val POSITION_ADJUST_THRESHOLD = 8f

    /**
     * Maps the four corners and the center of one graphic through the same matrix, so its box
     * keeps its shape under an affine resize.
     */
    private fun applyMatrix(graphics: GraphicsControlPoint, matrix: Matrix) {
        applyMatrixToPoint(graphics.top_left, matrix)
        applyMatrixToPoint(graphics.top_right, matrix)
        applyMatrixToPoint(graphics.bottom_left, matrix)
        applyMatrixToPoint(graphics.bottom_right, matrix)
        applyMatrixToPoint(graphics.center, matrix)
    }

    /**
     * Null control points are skipped. Otherwise the point's x,y pair goes through
     * Matrix.mapPoints and is written back with setScreenPoint.
     */
    private fun applyMatrixToPoint(p: GraphicsControlPoint.ControlPoint?, matrix: Matrix) {
        if (p == null) return
        val v = floatArrayOf(p.x, p.y)
        matrix.mapPoints(v)
        p.setScreenPoint(PointF(v[0], v[1]), true)
    }

    /**
     * Links the timestamp to the graphic, turns the timestamp to the graphic's angle, places it
     * under the graphic, and then rebuilds the ts_ box around both. The box is built in the
     * graphic's unrotated frame about its center, then turned back by theta.
     */
    @JvmStatic
    fun bindTimestamp(graphics: GraphicsControlPoint, timeStamp: GraphicsEditText) {
        graphics.timeStamp = timeStamp
        timeStamp.isTimeStamp = true
        // The id comes from the graphic's signObjId plus "_t", for example "42" becomes "42_t".
        // When the graphic has no id, the timestamp keeps its own.
        timeStamp.signObjId = graphics.signObjId?.let { "${it}_t" } ?: timeStamp.signObjId
        // Null ts_ points are created at (0,0) so the later setScreenPoint calls on them have a
        // target.
        if (timeStamp.ts_center == null) timeStamp.ts_center = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_bottom_left == null) timeStamp.ts_bottom_left = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_bottom_right == null) timeStamp.ts_bottom_right = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_top_right == null) timeStamp.ts_top_right = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_top_left == null) timeStamp.ts_top_left = timeStamp.ControlPoint(0f, 0f)

        // Angle of the graphic's top edge in degrees. A top_left of (0,0) and a top_right of
        // (10,10) give atan2(10,10), which is 45. A level top edge gives 0.
        val theta = Math.toDegrees(
            atan2(
                (graphics.top_right.y - graphics.top_left.y).toDouble(),
                (graphics.top_right.x - graphics.top_left.x).toDouble()
            )
        ).toFloat()
        // Align the timestamp's rotation with the signature's rotation
        val currentTimeAngle = ((timeStamp.degree + 180f) % 360f) - 180f
        val targetTimeAngle = ((theta + 180f) % 360f) - 180f
        val deltaTimeAngle = (targetTimeAngle - currentTimeAngle + 180f) % 360f - 180f
        // The abs(x) <= Float.MAX_VALUE test passes only for finite values, so a NaN or infinite
        // delta and a zero delta skip the rotation.
        if (kotlin.math.abs(deltaTimeAngle) <= Float.MAX_VALUE && deltaTimeAngle != 0f) {
            timeStamp.constrainedRotate(PointF(timeStamp.center.x, timeStamp.center.y), deltaTimeAngle)
        }

        // The corners are turned by -theta about the graphic's center, so the min/max loop below
        // yields the graphic's upright bounds.
        val signCenter = PointF(graphics.center.x, graphics.center.y)
        val rotatedSignPts = arrayOf(
            Geometry.rotateAround(PointF(graphics.top_left.x, graphics.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.top_right.x, graphics.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.bottom_right.x, graphics.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.bottom_left.x, graphics.bottom_left.y), signCenter, -theta)
        )
        var rslMinX = rotatedSignPts[0].x
        var rslMaxX = rotatedSignPts[0].x
        var rslMinY = rotatedSignPts[0].y
        var rslMaxY = rotatedSignPts[0].y
        for (i in 1 until rotatedSignPts.size) {
            val p = rotatedSignPts[i]
            if (p.x < rslMinX) rslMinX = p.x
            if (p.x > rslMaxX) rslMaxX = p.x
            if (p.y < rslMinY) rslMinY = p.y
            if (p.y > rslMaxY) rslMaxY = p.y
        }

        // The timestamp corners are turned into the same frame as the graphic's corners, so the
        // two sets of bounds can be compared.
        val originalTimeRect = arrayOf(
            Geometry.rotateAround(PointF(timeStamp.top_left.x, timeStamp.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.top_right.x, timeStamp.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_right.x, timeStamp.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_left.x, timeStamp.bottom_left.y), signCenter, -theta)
        )
        var originalTimeLeft = originalTimeRect[0].x
        var originalTimeTop = originalTimeRect[0].y
        var originalTimeRight = originalTimeRect[0].x
        var originalTimeBottom = originalTimeRect[0].y
        for (i in 1 until originalTimeRect.size) {
            val p = originalTimeRect[i]
            if (p.x < originalTimeLeft) originalTimeLeft = p.x
            if (p.x > originalTimeRight) originalTimeRight = p.x
            if (p.y < originalTimeTop) originalTimeTop = p.y
            if (p.y > originalTimeBottom) originalTimeBottom = p.y
        }
        val originalTimeCenter = PointF((originalTimeLeft + originalTimeRight) / 2f, (originalTimeTop + originalTimeBottom) / 2f)
        // Bottom-middle of the graphic in the unrotated frame: its x is the midpoint of the
        // graphic's bounds and its y is the graphic's lowest edge.
        val signSheetCenter = PointF((rslMinX + rslMaxX) / 2f, rslMaxY)

        // Keep the current gap below the signature, or fall back to a default gap
        val dx = (originalTimeBottom - originalTimeTop) / 2f
        // Gap between the graphic's bottom and the timestamp's top. Example: the graphic's maxY is
        // 100 and the timestamp spans 110 to 130. Then the center is 120, dx is 10, and dy0 is 120
        // - 100 - 10 = 10, so the target center y is 100 + 10 + 10 = 120.
        val dy0 = (originalTimeCenter.y - signSheetCenter.y) - dx
        // A negative or non-finite gap, such as a timestamp overlapping the graphic, is replaced
        // by a gap of 26.
        val currentDy = if (kotlin.math.abs(dy0) <= Float.MAX_VALUE && dy0 >= 0f) dy0 else 26f
        val targetTimeCenter = PointF(signSheetCenter.x, signSheetCenter.y + currentDy + dx)

        // The target is mapped back by +theta into screen space so it can be compared with the
        // timestamp's current center.
        val rotatedTargetTimeCenter = Geometry.rotateAround(targetTimeCenter, signCenter, theta)
        val currentTimeCenter = PointF(timeStamp.center.x, timeStamp.center.y)
        val midDx = rotatedTargetTimeCenter.x - currentTimeCenter.x
        val midDy = rotatedTargetTimeCenter.y - currentTimeCenter.y
        val finalDis = hypot(midDx, midDy)
        if (!(kotlin.math.abs(finalDis) <= Float.MAX_VALUE && finalDis > POSITION_ADJUST_THRESHOLD) &&
            kotlin.math.abs(midDx) <= Float.MAX_VALUE && kotlin.math.abs(midDy) <= Float.MAX_VALUE &&
            !(midDx == 0f && midDy == 0f)
        ) {
            translate(timeStamp, midDx, midDy)
        }

        // These corners are read again, after any rotation or translation above, so the union box
        // reflects the timestamp's new place.
        val allRotatedPoints = arrayOf(
            Geometry.rotateAround(PointF(graphics.top_left.x, graphics.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.top_right.x, graphics.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.bottom_right.x, graphics.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(graphics.bottom_left.x, graphics.bottom_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.top_left.x, timeStamp.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.top_right.x, timeStamp.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_right.x, timeStamp.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_left.x, timeStamp.bottom_left.y), signCenter, -theta)
        )
        var minX = allRotatedPoints[0].x
        var maxX = allRotatedPoints[0].x
        var minY = allRotatedPoints[0].y
        var maxY = allRotatedPoints[0].y
        for (i in 1 until allRotatedPoints.size) {
            val p = allRotatedPoints[i]
            if (p.x < minX) minX = p.x
            if (p.x > maxX) maxX = p.x
            if (p.y < minY) minY = p.y
            if (p.y > maxY) maxY = p.y
        }

        // The union's corners are axis-aligned in the unrotated frame. Turning them by theta gives
        // a box tilted like the graphic.
        val newTimeTopLeft = PointF(minX, minY)
        val newTimeTopRight = PointF(maxX, minY)
        val newTimeBottomRight = PointF(maxX, maxY)
        val newTimeBottomLeft = PointF(minX, maxY)
        val newTimeCenter = PointF((minX + maxX) / 2f, (minY + maxY) / 2f)
        val rotatedNewTimeTopLeft = Geometry.rotateAround(newTimeTopLeft, signCenter, theta)
        val rotatedNewTimeTopRight = Geometry.rotateAround(newTimeTopRight, signCenter, theta)
        val rotatedNewTimeBottomRight = Geometry.rotateAround(newTimeBottomRight, signCenter, theta)
        val rotatedNewTimeBottomLeft = Geometry.rotateAround(newTimeBottomLeft, signCenter, theta)
        val rotatedNewTimeCenter = Geometry.rotateAround(newTimeCenter, signCenter, theta)
        setTimeStampBoxPoints(
            timeStamp,
            rotatedNewTimeTopLeft,
            rotatedNewTimeTopRight,
            rotatedNewTimeBottomLeft,
            rotatedNewTimeBottomRight,
            rotatedNewTimeCenter
        )
        // Called only after all five ts_ points have been written.
        timeStamp.computeTimestampScreenRect()
    }

    /**
     * True only if every point lies in the rect. With no points, the loop never runs and the
     * result is true.
     */
    private fun containsAll(rect: Rect, vararg points: PointF): Boolean {
        for (p in points) {
            if (!containsF(rect, p)) return false
        }
        return true
    }

    /**
     * Edges are inclusive. The float point is compared directly with the Rect's integer bounds.
     */
    private fun containsF(rect: Rect, p: PointF): Boolean {
        return p.x >= rect.left && p.x <= rect.right && p.y >= rect.top && p.y <= rect.bottom
    }

    /**
     * Three point pairs define an affine map. Top-left maps to itself, and the old top-right and
     * bottom-left map to their new places, so the resize is anchored at top-left. Returns null
     * when setPolyToPoly reports failure.
     */
    private fun createAffineMatrixForBoxResize(
        oldTopLeft: PointF,
        oldTopRight: PointF,
        oldBottomLeft: PointF,
        newTopRight: PointF,
        newBottomLeft: PointF
    ): Matrix? {
        val matrix = Matrix()
        val src = floatArrayOf(oldTopLeft.x, oldTopLeft.y, oldTopRight.x, oldTopRight.y, oldBottomLeft.x, oldBottomLeft.y)
        val dst = floatArrayOf(oldTopLeft.x, oldTopLeft.y, newTopRight.x, newTopRight.y, newBottomLeft.x, newBottomLeft.y)
        return if (matrix.setPolyToPoly(src, 0, dst, 0, 3)) matrix else null
    }

    /**
     * The timestamp's own moveTimeStampBox decides whether and how far the box moves. The same
     * shift of ts_center is then applied to the graphic and to the timestamp's corners.
     */
    @JvmStatic
    fun moveWithTimestamp(image: GraphicsImage, oldPoint: PointF, newPoint: PointF, forceMove: Int): Boolean {
        val timeStamp = image.timeStamp ?: return false
        if (image.pageView == null) return false

        // The center is copied before the move, because the delta is measured from ts_center as it
        // changes.
        val oldCenter = PointF(timeStamp.ts_center.x, timeStamp.ts_center.y)
        val moved = timeStamp.moveTimeStampBox(oldPoint, newPoint, forceMove)
        // A refused move leaves everything untouched and returns false.
        if (!moved) return false
        val deltaX = timeStamp.ts_center.x - oldCenter.x
        val deltaY = timeStamp.ts_center.y - oldCenter.y

        translate(image, deltaX, deltaY)
        translate(timeStamp, deltaX, deltaY)
        return true
    }

    @JvmStatic
    fun recomputeTimestampBox(image: GraphicsImage): Boolean {
        val timeStamp = image.timeStamp ?: return false

        // Same null-filling as in bindTimestamp, so setTimeStampBoxPoints has five non-null points
        // to write.
        if (timeStamp.ts_center == null) timeStamp.ts_center = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_bottom_left == null) timeStamp.ts_bottom_left = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_bottom_right == null) timeStamp.ts_bottom_right = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_top_right == null) timeStamp.ts_top_right = timeStamp.ControlPoint(0f, 0f)
        if (timeStamp.ts_top_left == null) timeStamp.ts_top_left = timeStamp.ControlPoint(0f, 0f)

        val theta = Math.toDegrees(
            atan2(
                (image.top_right.y - image.top_left.y).toDouble(),
                (image.top_right.x - image.top_left.x).toDouble()
            )
        ).toFloat()

        val signCenter = PointF(image.center.x, image.center.y)

        val allRotatedPoints = arrayOf(
            Geometry.rotateAround(PointF(image.top_left.x, image.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(image.top_right.x, image.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(image.bottom_right.x, image.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(image.bottom_left.x, image.bottom_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.top_left.x, timeStamp.top_left.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.top_right.x, timeStamp.top_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_right.x, timeStamp.bottom_right.y), signCenter, -theta),
            Geometry.rotateAround(PointF(timeStamp.bottom_left.x, timeStamp.bottom_left.y), signCenter, -theta)
        )

        // Running min/max over all eight points, starting from the first. At least one point is
        // always present, so the bounds are defined.
        var minX = allRotatedPoints[0].x
        var maxX = allRotatedPoints[0].x
        var minY = allRotatedPoints[0].y
        var maxY = allRotatedPoints[0].y

        for (i in 1 until allRotatedPoints.size) {
            val p = allRotatedPoints[i]
            if (p.x < minX) minX = p.x
            if (p.x > maxX) maxX = p.x
            if (p.y < minY) minY = p.y
            if (p.y > maxY) maxY = p.y
        }

        val newTimeTopLeft = PointF(minX, minY)
        val newTimeTopRight = PointF(maxX, minY)
        val newTimeBottomRight = PointF(maxX, maxY)
        val newTimeBottomLeft = PointF(minX, maxY)
        val newTimeCenter = PointF((minX + maxX) / 2f, (minY + maxY) / 2f)

        val rotatedTimeTopLeft = Geometry.rotateAround(newTimeTopLeft, signCenter, theta)
        val rotatedTimeTopRight = Geometry.rotateAround(newTimeTopRight, signCenter, theta)
        val rotatedTimeBottomRight = Geometry.rotateAround(newTimeBottomRight, signCenter, theta)
        val rotatedTimeBottomLeft = Geometry.rotateAround(newTimeBottomLeft, signCenter, theta)
        val rotatedTimeCenter = Geometry.rotateAround(newTimeCenter, signCenter, theta)

        setTimeStampBoxPoints(
            timeStamp,
            rotatedTimeTopLeft,
            rotatedTimeTopRight,
            rotatedTimeBottomLeft,
            rotatedTimeBottomRight,
            rotatedTimeCenter
        )
        timeStamp.computeTimestampScreenRect()
        return true
    }

    /**
     * A quarter turn about the ts_ box center, with the containment check switched on.
     */
    @JvmStatic
    fun rotate90WithTimestamp(image: GraphicsImage): Boolean {
        val timeStamp = image.timeStamp ?: return false
        val rotateCenter = PointF(timeStamp.ts_center.x, timeStamp.ts_center.y)
        return rotateWithTimestampBy(image, rotateCenter, 90f, true)
    }

    /**
     * The turn angle is the signed angle at the ts_ box center between the old and new drag
     * points.
     */
    @JvmStatic
    fun rotateWithTimestamp(image: GraphicsImage, oldPoint: PointF, newPoint: PointF, isContain: Boolean): Boolean {
        val timeStamp = image.timeStamp ?: return false
        val rotateCenter = PointF(timeStamp.ts_center.x, timeStamp.ts_center.y)
        val rotateDegree = Geometry.calculateSignedAngleDegrees(rotateCenter, oldPoint, newPoint)
        return rotateWithTimestampBy(image, rotateCenter, rotateDegree, isContain)
    }

    @JvmStatic
    fun rotateWithTimestampBy(
        image: GraphicsImage,
        rotateCenter: PointF,
        rotateDegree: Float,
        isContain: Boolean
    ): Boolean {
        val timeStamp = image.timeStamp ?: return false
        val view = image.pageView ?: return false

        // Zero degrees counts as success with no work. A NaN or infinite angle returns false.
        if (!(kotlin.math.abs(rotateDegree) <= Float.MAX_VALUE) || rotateDegree == 0f) return rotateDegree == 0f
        val newTimeStampTopLeft = rotateCopy(rotateCenter, rotateDegree, timeStamp.ts_top_left.x, timeStamp.ts_top_left.y)
        val newTimeStampTopRight = rotateCopy(rotateCenter, rotateDegree, timeStamp.ts_top_right.x, timeStamp.ts_top_right.y)
        val newTimeStampBottomLeft = rotateCopy(rotateCenter, rotateDegree, timeStamp.ts_bottom_left.x, timeStamp.ts_bottom_left.y)
        val newTimeStampBottomRight = rotateCopy(rotateCenter, rotateDegree, timeStamp.ts_bottom_right.x, timeStamp.ts_bottom_right.y)
        val newTimeStampCenter = rotateCopy(rotateCenter, rotateDegree, timeStamp.ts_center.x, timeStamp.ts_center.y)
        val newSignTopLeft = rotateCopy(rotateCenter, rotateDegree, image.top_left.x, image.top_left.y)
        val newSignTopRight = rotateCopy(rotateCenter, rotateDegree, image.top_right.x, image.top_right.y)
        val newSignBottomLeft = rotateCopy(rotateCenter, rotateDegree, image.bottom_left.x, image.bottom_left.y)
        val newSignBottomRight = rotateCopy(rotateCenter, rotateDegree, image.bottom_right.x, image.bottom_right.y)
        val newTimeTopLeft = rotateCopy(rotateCenter, rotateDegree, timeStamp.top_left.x, timeStamp.top_left.y)
        val newTimeTopRight = rotateCopy(rotateCenter, rotateDegree, timeStamp.top_right.x, timeStamp.top_right.y)
        val newTimeBottomLeft = rotateCopy(rotateCenter, rotateDegree, timeStamp.bottom_left.x, timeStamp.bottom_left.y)
        val newTimeBottomRight = rotateCopy(rotateCenter, rotateDegree, timeStamp.bottom_right.x, timeStamp.bottom_right.y)
        if (isContain && !containsAll(
                view.mRect,
                newTimeStampTopLeft,
                newTimeStampTopRight,
                newTimeStampBottomLeft,
                newTimeStampBottomRight,
                newSignTopLeft,
                newSignTopRight,
                newSignBottomLeft,
                newSignBottomRight,
                newTimeTopLeft,
                newTimeTopRight,
                newTimeBottomLeft,
                newTimeBottomRight
            )
        ) return false

        // The ts_ box is rotated here point by point. The graphic and the timestamp's own corners
        // are turned by constrainedRotate below with the same center and angle.
        timeStamp.ts_top_left.setScreenPoint(newTimeStampTopLeft, true)
        timeStamp.ts_top_right.setScreenPoint(newTimeStampTopRight, true)
        timeStamp.ts_bottom_left.setScreenPoint(newTimeStampBottomLeft, true)
        timeStamp.ts_bottom_right.setScreenPoint(newTimeStampBottomRight, true)
        timeStamp.ts_center.setScreenPoint(newTimeStampCenter, true)

        image.constrainedRotate(rotateCenter, rotateDegree)
        timeStamp.constrainedRotate(rotateCenter, rotateDegree)

        return true
    }

    private fun rotateCopy(rotateCenter: PointF, degree: Float, newX: Float, newY: Float): PointF {
        return Geometry.rotateAround(PointF(newX, newY), rotateCenter, degree)
    }

    /**
     * Shifts one control point by dx,dy. Null points are skipped.
     */
    private fun setPoint(p: GraphicsControlPoint.ControlPoint?, dx: Float, dy: Float) {
        if (p == null) return
        p.setScreenPoint(PointF(p.x + dx, p.y + dy), true)
    }

    /**
     * Writes the five ts_ points in this fixed order. It does not recompute the screen rect, so
     * callers do that themselves.
     */
    private fun setTimeStampBoxPoints(
        timeStamp: GraphicsEditText,
        topLeft: PointF,
        topRight: PointF,
        bottomLeft: PointF,
        bottomRight: PointF,
        center: PointF
    ) {
        timeStamp.ts_top_left.setScreenPoint(topLeft, true)
        timeStamp.ts_top_right.setScreenPoint(topRight, true)
        timeStamp.ts_bottom_left.setScreenPoint(bottomLeft, true)
        timeStamp.ts_bottom_right.setScreenPoint(bottomRight, true)
        timeStamp.ts_center.setScreenPoint(center, true)
    }

    /**
     * Moves all five points of one graphic by the same offset, keeping its size and angle.
     */
    private fun translate(graphics: GraphicsControlPoint, dx: Float, dy: Float) {
        setPoint(graphics.top_left, dx, dy)
        setPoint(graphics.top_right, dx, dy)
        setPoint(graphics.bottom_left, dx, dy)
        setPoint(graphics.bottom_right, dx, dy)
        setPoint(graphics.center, dx, dy)
    }

    /**
     * Resizes the ts_ box from a drag of its bottom-right corner with top-left fixed, and applies
     * the same affine map to the graphic and the timestamp. Returns 1 when applied and -1 when a
     * side would be shorter than 50. Returns 0 when there is no timestamp or view, a new corner
     * falls outside view.mRect, or the matrix cannot be built.
     */
    @JvmStatic
    fun zoomWithTimestamp(image: GraphicsImage, newPoint: PointF): Int {
        val timeStamp = image.timeStamp ?: return 0
        val view = image.pageView ?: return 0

        val oriTimeStampTopLeft = timeStamp.ts_top_left.screenPoint
        val oriTimeStampTopRight = timeStamp.ts_top_right.screenPoint
        val oriTimeStampBottomLeft = timeStamp.ts_bottom_left.screenPoint
        val oriTimeStampBottomRight = timeStamp.ts_bottom_right.screenPoint
        val oriTimeStampCenter = timeStamp.ts_center.screenPoint

        // Length change of the diagonal, projected onto the drag direction
        val oriTimeLength = Geometry.distanceBetween(oriTimeStampBottomRight, oriTimeStampTopLeft)
        val angleJBRJTLNew = Geometry.calculateSignedAngleDegrees(oriTimeStampTopLeft, oriTimeStampBottomRight, newPoint)
        // The drag distance from top-left is projected onto the diagonal, then the old diagonal
        // length is subtracted. With a diagonal of 100 and the new point 120 away along it, the
        // angle is 0 and deltaLength is 20. A shrinking drag gives a negative value.
        val deltaLength = (Geometry.distanceBetween(oriTimeStampTopLeft, newPoint) * cos(Geometry.degreesToRadians(angleJBRJTLNew).toDouble())).toFloat() - oriTimeLength

        // The signed angle at top-left between the top edge and the diagonal splits the diagonal
        // change into a part along the top edge and a part across it.
        val angleTRTLBR = Geometry.calculateSignedAngleDegrees(oriTimeStampTopLeft, oriTimeStampTopRight, oriTimeStampBottomRight)
        val deltaJ = (deltaLength * sin(Geometry.degreesToRadians(angleTRTLBR).toDouble())).toFloat()
        val deltaI = (deltaLength * cos(Geometry.degreesToRadians(angleTRTLBR).toDouble())).toFloat()
        val deltaK = (deltaLength * cos(Geometry.degreesToRadians(angleTRTLBR + timeStamp.degree).toDouble())).toFloat()
        val deltaNew = (deltaLength * sin(Geometry.degreesToRadians(angleTRTLBR + timeStamp.degree).toDouble())).toFloat()

        // The top-edge part moves top-right and the cross part moves bottom-left. Each is turned
        // by the timestamp's degree, and the cross part by a further 90 degrees.
        val deltaHeight = (deltaI * cos(Geometry.degreesToRadians(timeStamp.degree).toDouble())).toFloat()
        val deltaWidth = (deltaI * sin(Geometry.degreesToRadians(timeStamp.degree).toDouble())).toFloat()
        val deltaHeight2 = (deltaJ * cos(Geometry.degreesToRadians(timeStamp.degree + 90f).toDouble())).toFloat()
        val deltaWidth2 = (deltaJ * sin(Geometry.degreesToRadians(timeStamp.degree + 90f).toDouble())).toFloat()

        val oriTimeStampTopRight_new = PointF(
            oriTimeStampTopRight.x + deltaHeight,
            oriTimeStampTopRight.y + deltaWidth
        )
        val oriTimeStampBottomLeft_new = PointF(
            oriTimeStampBottomLeft.x + deltaHeight2,
            oriTimeStampBottomLeft.y + deltaWidth2
        )

        val oriTimeLength_new1 = Geometry.distanceBetween(oriTimeStampTopRight_new, oriTimeStampTopLeft)
        val oriTimeLength_new2 = Geometry.distanceBetween(oriTimeStampBottomLeft_new, oriTimeStampTopLeft)

        // The minimum side length is checked before the bounds test, so a too-small box returns -1
        // even if it would fit the page.
        if (oriTimeLength_new1 < 50f || oriTimeLength_new2 < 50f) return -1

        val oriTimeStampBottomRight_new = PointF(
            oriTimeStampBottomRight.x + deltaK,
            oriTimeStampBottomRight.y + deltaNew
        )

        // Top-left does not move, so only the three moved corners are checked against the page
        // rect.
        if (containsF(view.mRect, oriTimeStampTopRight_new) &&
            containsF(view.mRect, oriTimeStampBottomLeft_new) &&
            containsF(view.mRect, oriTimeStampBottomRight_new)
        ) {
            // The center moves by half of bottom-right's shift, which keeps it halfway along the
            // diagonal from the fixed top-left.
            val oriTimeStampCenter_new = PointF(
                oriTimeStampCenter.x + deltaK / 2f,
                oriTimeStampCenter.y + deltaNew / 2f
            )
            // The matrix is built from the original corners before setTimeStampBoxPoints
            // overwrites them.
            val affineMatrix = createAffineMatrixForBoxResize(
                oriTimeStampTopLeft,
                oriTimeStampTopRight,
                oriTimeStampBottomLeft,
                oriTimeStampTopRight_new,
                oriTimeStampBottomLeft_new
            ) ?: return 0

            setTimeStampBoxPoints(
                timeStamp,
                oriTimeStampTopLeft,
                oriTimeStampTopRight_new,
                oriTimeStampBottomLeft_new,
                oriTimeStampBottomRight_new,
                oriTimeStampCenter_new
            )

            // The graphic and the timestamp get the same matrix as the ts_ box, so all three
            // resize together.
            applyMatrix(image, affineMatrix)
            applyMatrix(timeStamp, affineMatrix)
            return 1
        }
        return 0
    }
}
