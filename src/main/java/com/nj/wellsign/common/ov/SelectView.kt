/*
 * A single offsetX drives everything: both dragging and moveToX change it, and onDraw and indexAt
 * derive tick positions and the selected index from it. Drags are clamped so neither end value can
 * pass the centre mark. On release the scale snaps to the nearest tick in 100 ms, and onSelected
 * fires only if that tick's index differs from selectedIndex. showValue resets the offset and the
 * selection to the middle value.
 */
package com.nj.wellsign.common.ov

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A horizontal scale: the values of [showValue] sit one tick apart, the middle one starts under
 * the centre mark, and dragging reports the value that comes to rest under it.
 */
class SelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * Distance between neighbouring values, 10dp; at density 3 it is 30px.
     */
    private val tickSpacing = 10f * density

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99FFFFFF")
        strokeWidth = 1f * density
    }

    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFF34D55")
        strokeWidth = 2f * density
    }

    private var values: List<String> = emptyList()
    private var onSelected: ((String) -> Unit)? = null

    /** How far (px) the scale has moved from its starting place; positive moves it left. */
    private var offsetX = 0f
    private var lastTouchX = 0f
    private var selectedIndex = -1
    private var animator: ValueAnimator? = null

    /**
     * For 5 values this is 2, the true middle. For 4 values it is also 2, the right one of the two
     * middle values.
     */
    private val middleIndex: Int get() = values.size / 2

    fun showValue(values: List<String>, onSelected: (String) -> Unit) {
        this.values = values
        this.onSelected = onSelected
        offsetX = 0f
        selectedIndex = middleIndex
        invalidate()
    }

    /** Moves the scale to [x] px from its starting place over [duration] ms without reporting. */
    fun moveToX(x: Int, duration: Int) {
        animator?.cancel()
        // The running animation is cancelled first so that two animators do not write offsetX at
        // the same time. The target is clamped so it stays in range.
        animator = ValueAnimator.ofFloat(offsetX, clampOffset(x.toFloat())).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                offsetX = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        // selectedIndex takes the target's index at once, not when the animation ends, so a later
        // release compares against the value being snapped to.
        selectedIndex = indexAt(clampOffset(x.toFloat()))
    }

    private fun clampOffset(offset: Float): Float {
        if (values.isEmpty()) return 0f
        // With 5 values and 10px spacing the offset stays within −20..20px, which puts index 0 or
        // index 4 under the centre mark at the ends.
        val min = -middleIndex * tickSpacing
        val max = (values.size - 1 - middleIndex) * tickSpacing
        return offset.coerceIn(min, max)
    }

    /**
     * Rounds to the nearest tick: with 5 values an offset of 14px gives 2 + round(1.4) = 3. An
     * empty list is coerced to index 0.
     */
    private fun indexAt(offset: Float): Int =
        (middleIndex + (offset / tickSpacing).roundToInt()).coerceIn(0, (values.size - 1).coerceAtLeast(0))

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (values.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                lastTouchX = event.x
                // Stops a scrolling parent from taking over the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging the finger left lowers event.x, which raises offsetX and moves the
                // scale left, bringing higher indices under the centre.
                offsetX = clampOffset(offsetX + (lastTouchX - event.x))
                lastTouchX = event.x
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // changed must be computed here, before moveToX, because moveToX overwrites
                // selectedIndex.
                val index = indexAt(offsetX)
                val changed = index != selectedIndex
                moveToX(((index - middleIndex) * tickSpacing).roundToInt(), 100)
                if (changed) {
                    onSelected?.invoke(values[index])
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val bottom = height.toFloat()
        values.indices.forEach { index ->
            val x = centerX + (index - middleIndex) * tickSpacing - offsetX
            // Ticks outside the view's width are skipped.
            if (x < 0f || x > width) return@forEach
            // Every fifth index (0, 5, 10, …) gets a longer tick, 60% of the height against 35%
            // for the others.
            val tickHeight = if (index % 5 == 0) bottom * 0.6f else bottom * 0.35f
            canvas.drawLine(x, bottom - tickHeight, x, bottom, tickPaint)
        }
        canvas.drawLine(centerX, 0f, centerX, bottom, centerPaint)
    }
}
