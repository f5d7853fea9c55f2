/*
 * Plane geometry helpers on PointF with no shared state: distances, degree-to-radian conversion,
 * rotating a point about a center, and the signed angle swept between two points around a center,
 * sized by the law of cosines and signed by a cross product.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object Geometry {
    fun calculateSignedAngleDegrees(center: PointF, oldPoint: PointF, newPoint: PointF): Float {
        val a = distanceBetween(center, oldPoint)
        val b = distanceBetween(center, newPoint)

        // A point sitting on the center defines no angle, so 0 is returned rather than dividing by
        // zero.
        if (a == 0f || b == 0f) return 0f

        val c = distanceBetween(oldPoint, newPoint)

        // Law of Cosines: cos(α) = (a² + b² - c²) / (2ab)
        var cosAlpha = (a * a + b * b - c * c) / (2 * a * b)

        if (!cosAlpha.isFinite()) return 0f

        // Safety clamp to avoid NaN due to float precision
        cosAlpha = cosAlpha.coerceIn(-1f, 1f)

        val angleDegrees = Math.toDegrees(acos(cosAlpha.toDouble())).toFloat()

        // Determine rotation direction using cross product
        val vOld = point(oldPoint.x - center.x, oldPoint.y - center.y)
        val vNew = point(newPoint.x - center.x, newPoint.y - center.y)
        // With center (0,0), old (1,0) and new (0,1) the cross product is 1, so the result is +90.
        val cross = vOld.x * vNew.y - vOld.y * vNew.x

        return if (cross < 0) -angleDegrees else angleDegrees
    }

    fun distanceBetween(a: PointF, b: PointF): Float {
        val dx = a.x - b.x
        val dy = a.y - b.y
        return hypot(dx.toDouble(), dy.toDouble()).toFloat()
    }

    fun rotateAround(p: PointF, center: PointF, degrees: Float): PointF {
        val angleRad = Math.toRadians(degrees.toDouble())
        val dx = p.x - center.x
        val dy = p.y - center.y

        val cosA = cos(angleRad)
        val sinA = sin(angleRad)

        // With center (0,0), p (1,0) and 90 degrees, the result is roughly (0,1).
        val newX = dx * cosA - dy * sinA
        val newY = dx * sinA + dy * cosA

        return point(center.x + newX.toFloat(), center.y + newY.toFloat())
    }

    fun degreesToRadians(degrees: Float): Float {
        return (degrees * PI / 180.0f).toFloat()
    }

    private fun point(x: Float, y: Float): PointF {
        val p = PointF()
        p.x = x
        p.y = y
        return p
    }
}
