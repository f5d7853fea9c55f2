/*
 * The percentage setter clamps the value and calls invalidate, so setting or animating the
 * property redraws the ring. onDraw fits a circle inside the smaller side of the view, draws the
 * full track, then draws the progress arc over it from the top.
 */
package com.nj.wellsign.common.ov

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * A ring that fills clockwise for a positive and anticlockwise for a negative [percentage]
 * (-100..100), e.g. the rotation of the image crop screen; animated through "percentage".
 */
class CirclePercentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Both paints use this width: 3dp, which is 6px at density 2.
     */
    private val strokeWidthPx = 3f * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.parseColor("#33FFFFFF")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FFF34D55")
    }

    private val arcBounds = RectF()

    var percentage: Float = 0f
        set(value) {
            field = value.coerceIn(-100f, 100f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius leaves one stroke width of margin inside the smaller side. For example, a
        // 100×80px view with a 6px stroke gives 80/2 − 6 = 34px.
        val radius = min(width, height) / 2f - strokeWidthPx
        // A view too small to fit the stroke draws nothing at all.
        if (radius <= 0f) return
        arcBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(arcBounds, trackPaint)
        if (abs(percentage) > 0f) {
            // The sweep starts at −90°, the top. Its sign sets the direction: −25 gives −90°, a
            // quarter turn anticlockwise, and 50 gives 180° clockwise.
            canvas.drawArc(arcBounds, -90f, 360f * percentage / 100f, false, progressPaint)
        }
    }
}
