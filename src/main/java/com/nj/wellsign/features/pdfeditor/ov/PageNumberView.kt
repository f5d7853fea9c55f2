/*
 * Draws a page image with a page-number overlay that previews header or footer numbering. A caller
 * sets the mode and a PageNumber through setDrawPageNumber, which invalidates the view, and onDraw
 * then reads that shared state. In edit mode it draws four dashed margin lines, a labelled chip
 * marking header or footer, and sample text. In number-only mode it draws just the formatted page
 * number. Every placement converts margins from dp and scales them by 72/2.54, so the lines, chip
 * and text line up with one another.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.nj.wellsign.R

class PageNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Layout settings read by every draw step; only setDrawPageNumber replaces them, and only when
     * it is given a non-null value.
     */
    private var mPageNumber: PageNumber = PageNumber()

    /**
     * Margin guide lines use a 2dp stroke with 5dp dashes and 5dp gaps, sized from the system
     * display metrics rather than from this view's context.
     */
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.themeColor)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2F, Resources.getSystem().displayMetrics
        )
        pathEffect = DashPathEffect(
            floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics)
            ), 0F
        )
    }
    /**
     * Paint for the chip label, at 14sp.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.themeColor)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14F, Resources.getSystem().displayMetrics
        )
    }
    /**
     * Chip fill, drawn before borderPaint so the outline stays on top.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF" + "FFEFEF")
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.themeColor)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1F, Resources.getSystem().displayMetrics
        )
    }
    /**
     * Paint for the page-number text, at 12sp; its text bounds and descent position that text.
     */
    private val pageNumberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF" + "333333")
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12F, Resources.getSystem().displayMetrics
        )
    }

    /**
     * True shows only the formatted number; false shows the margin guides, the chip and the sample
     * text.
     */
    private var pageNumberOnly = false
    /**
     * Master switch; when it is false, onDraw draws only the image.
     */
    private var drawPageNumber = false

    /**
     * Each margin goes from dp to px and is then multiplied by 72/2.54 (about 28.35); for example,
     * margin 1 at density 2 gives 2 × 28.35 ≈ 56.7px. The left and top lines sit that far from the
     * left and top edges, the right and bottom lines sit that far in from width and height, and
     * each spans the full view.
     */
    private fun drawDashLines(canvas: Canvas) {
        val leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, mPageNumber.leftMargin.toFloat(),
            Resources.getSystem().displayMetrics
        ) * (72 / 2.54F)
        val topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, mPageNumber.topMargin.toFloat(),
            Resources.getSystem().displayMetrics
        ) * (72 / 2.54F)
        val rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, mPageNumber.rightMargin.toFloat(),
            Resources.getSystem().displayMetrics
        ) * (72 / 2.54F)
        val bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, mPageNumber.bottomMargin.toFloat(),
            Resources.getSystem().displayMetrics
        ) * (72 / 2.54F)

        val width = width.toFloat()
        val height = height.toFloat()
        canvas.drawLine(leftMargin, 0F, leftMargin, height, dashPaint)
        canvas.drawLine(0F, topMargin, width, topMargin, dashPaint)
        canvas.drawLine(width - rightMargin, 0F, width - rightMargin, height, dashPaint)
        canvas.drawLine(0F, height - bottomMargin, width, height - bottomMargin, dashPaint)
    }

    /**
     * Chooses the text, then places it against the same margin lines that drawDashLines uses.
     */
    private fun drawPageNumber(canvas: Canvas) {
        // Number-only mode formats a real number; number is zero-based, so index 0 of 10 pages is
        // passed as 1 and 10. Otherwise the style's fixed sample text is shown.
        val pageNumberText = if (pageNumberOnly) {
            mPageNumber.style.preview.invoke(
                mPageNumber.number + 1,
                mPageNumber.total
            )
        } else {
            mPageNumber.style.temp
        }

        val rect = Rect()
        pageNumberPaint.getTextBounds(pageNumberText, 0, pageNumberText.length, rect)

        // START puts the text 2dp right of the left margin line, and END ends it 2dp left of the
        // right line using the measured text width; CENTER centres it on the view.
        val textX = when (mPageNumber.gravity) {
            PageNumberGravity.START -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.leftMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F, Resources.getSystem().displayMetrics
            )
            PageNumberGravity.CENTER -> width / 2F - rect.width() / 2F
            PageNumberGravity.END ->
                width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, mPageNumber.rightMargin.toFloat(),
                    Resources.getSystem().displayMetrics
                ) * (72 / 2.54F) - rect.width() - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2F, Resources.getSystem().displayMetrics
                )

        }

        // A Header baseline sits above the top margin line by the descent plus 2dp, keeping the
        // text in the header band. Any other type puts the baseline below the bottom line by the
        // text height plus 2dp, inside the footer band.
        val textY = if (mPageNumber.type == PageNumberType.Header) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.topMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) - pageNumberPaint.descent() - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F, Resources.getSystem().displayMetrics
            )
        } else {
            height - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.bottomMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) + rect.height() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F, Resources.getSystem().displayMetrics
            )
        }

        canvas.drawText(pageNumberText, textX, textY, pageNumberPaint)
    }

    /**
     * Draws a rounded chip, labelled footer for the Footer type and header for any other type,
     * inside the content area 8dp from the margin lines.
     */
    private fun drawTextWithBackground(canvas: Canvas) {
        val watermarkText = if (mPageNumber.type == PageNumberType.Footer) "页脚" else "页眉"

        val rect = Rect()
        textPaint.getTextBounds(watermarkText, 0, watermarkText.length, rect)

        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8F, Resources.getSystem().displayMetrics
        )
        val verticalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F, Resources.getSystem().displayMetrics
        )
        val cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F, Resources.getSystem().displayMetrics
        )
        // Chip size is the text bounds plus 8dp of horizontal and 4dp of vertical padding on each
        // side.
        val bgWidth = rect.width() + padding * 2
        val bgHeight = rect.height() + verticalPadding * 2
        val bgX = when (mPageNumber.gravity) {
            PageNumberGravity.START -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.leftMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F, Resources.getSystem().displayMetrics
            )
            PageNumberGravity.CENTER -> width / 2F - bgWidth / 2F
            PageNumberGravity.END -> width - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.rightMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) - bgWidth - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F, Resources.getSystem().displayMetrics
            )

        }
        // A footer chip has its bottom edge 8dp above the bottom margin line; a header chip starts
        // 8dp below the top line.
        val bgY = if (mPageNumber.type == PageNumberType.Footer) {
            height - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.bottomMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F, Resources.getSystem().displayMetrics
            ) - bgHeight
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPageNumber.topMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * (72 / 2.54F) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F, Resources.getSystem().displayMetrics
            )
        }

        val bgRect = RectF(bgX, bgY, bgX + bgWidth, bgY + bgHeight)
        val path = Path().apply {
            addRoundRect(bgRect, cornerRadius, cornerRadius, Path.Direction.CW)
        }
        // Fill first, then stroke, so the border is not covered.
        canvas.drawPath(path, backgroundPaint)
        canvas.drawPath(path, borderPaint)

        // Centres the label: horizontally this comes to bgX + padding, and vertically the baseline
        // lands a text height below the top inset, raised by 1dp.
        val textX = bgX + (bgWidth - rect.width()) / 2F
        val textY = bgY + (bgHeight - rect.height()) / 2F + rect.height() - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1F, Resources.getSystem().displayMetrics
        )
        canvas.drawText(watermarkText, textX, textY, textPaint)
    }

    /**
     * super draws the page image first, so the overlays sit on top; the guides and chip appear
     * only outside number-only mode.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawPageNumber) {
            if (!pageNumberOnly) {
                drawDashLines(canvas)
                drawTextWithBackground(canvas)
            }
            drawPageNumber(canvas)
        }
    }

    /**
     * Width is the offered size and height keeps the drawable's aspect ratio; for example, a
     * 600×800 drawable offered 300 wide measures 300×400. A drawable with a non-zero intrinsic
     * width must be set before measuring.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val requestWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val intrinsicWidth = drawable.intrinsicWidth
        val requestHeight = drawable.intrinsicHeight * requestWidth / intrinsicWidth
        setMeasuredDimension(requestWidth, requestHeight)
    }

    /**
     * Updates the mode flags and, if given, the settings; a null pageNumber keeps the previous
     * one, and invalidate schedules onDraw with the new state.
     */
    fun setDrawPageNumber(
        drawPageNumber: Boolean,
        drawPageNumberOnly: Boolean,
        pageNumber: PageNumber? = null
    ) {
        this.drawPageNumber = drawPageNumber
        this.pageNumberOnly = drawPageNumberOnly
        if (pageNumber != null) {
            mPageNumber = pageNumber
        }
        invalidate()
    }
}
