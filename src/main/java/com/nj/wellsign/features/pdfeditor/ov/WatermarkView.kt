/*
 * Image view that paints a tiled, rotated text watermark over its normal content. Assigning
 * watermarks loads size, colour and transparency into the shared Paint and schedules a redraw.
 * Draw then fills the view with copies, unless there is no size, model or text, or the watermark
 * is fully transparent.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.jallavio.framework.ktx.i

class WatermarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val watermarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
    }

    var watermarks: Watermarks? = null
        set(value) {
            field = value
            value?.run {
                // The font size is in sp, converted with system metrics, so 12f becomes 24 px at a
                // scaled density of 2.
                watermarkPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.fontSize, Resources.getSystem().displayMetrics)
                watermarkPaint.color = value.textColor.color
                // This must follow the colour assignment, since setting a colour also resets the
                // paint alpha. The value is inverted: 0 gives 255, 0.3 gives 178, and 1 gives 0.
                watermarkPaint.alpha = (255 * (1 - value.watermarkAlpha)).toInt()
            }
            postInvalidate()
        }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        i("drawing watermark: $watermarks")

        if (width <= 0 || height <= 0 || watermarks == null) return

        if (watermarks?.watermarkAlpha == 1f) return

        val watermark = watermarks?.watermarkText
        val watermarkBounds = Rect()
        if (watermark.isNullOrEmpty()) return
        watermarkPaint.getTextBounds(watermark, 0, watermark.length, watermarkBounds)
        if (watermarkBounds.width() <= 0 || watermarkBounds.height() <= 0) return
        // Tile the text over the whole view, starting from a centred cell and each copy rotated by -15 degrees
        val stepX = watermarkBounds.width() + HORIZONTAL_MARGIN * 2
        val stepY = watermarkBounds.height() + VERTICAL_MARGIN * 2
        var startX: Int = width / 2 - stepX / 2
        // Steps the centred cell left until it lies past the left edge. With width 1080, step 316
        // and margin 58, startX goes 382, then 66, then -250.
        while (startX - HORIZONTAL_MARGIN > 0) {
            startX -= stepX
        }
        // Mirrors startX so the columns are symmetric. In that example they run from -250 to 1330,
        // covering both edges.
        val endX: Int = width - startX
        var startY: Int = height / 2 - stepY / 2
        while (startY - VERTICAL_MARGIN > 0) {
            startY -= stepY
        }
        val endY: Int = height - startY
        for (i in startX..endX step stepX) {
            for (j in startY..endY step stepY) {
                canvas.save()
                // Each copy is rotated about its cell centre. The text is shifted left and down by
                // half its bounds so it sits roughly centred there.
                canvas.rotate(-15f, i + stepX / 2f, j + stepY / 2f)
                canvas.drawText(watermark, (i + stepX / 2 - watermarkBounds.width() / 2).toFloat(),
                    (j + stepY / 2 + watermarkBounds.height() / 2).toFloat(), watermarkPaint)
                canvas.restore()
            }
        }
    }

}

/**
 * Both margins are pixel values computed once from system display metrics, not from the view's own
 * context.
 */
internal val VERTICAL_MARGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()

internal val HORIZONTAL_MARGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29f, Resources.getSystem().displayMetrics).toInt()
