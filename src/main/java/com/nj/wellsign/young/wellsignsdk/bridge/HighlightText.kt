/*
 * Draws a text highlight as a translucent filled rectangle that follows page scrolling and zoom.
 * The two corners are normalized once into a document-space rect. computeBoundingBox maps that
 * rect into viewer coordinates on each call, and both draw and intersects work on the resulting
 * box. render and writeToStream do nothing.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

import com.nj.wellsign.young.quill.Graphics
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.artist.Artist
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView

import java.io.DataOutputStream

import kotlin.math.max
import kotlin.math.min

/**
 * 划词高亮控制点，直接画色块不画边框，跟随 PDF 滚缩。
 * 未聚焦=#F7EA31，聚焦=#B400AA（均为 0x40 透明度）。
 */
class HighlightText internal constructor(lowerLeft: PointF, upperRight: PointF, private val isFocused: Boolean) :
    GraphicsControlPoint(Graphics.Tool.TEXT) {
    /**
     * Built lazily without locking, on the first draw.
     */
    private val paint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }
    private val docRect = RectF()
    /**
     * Scratch rect reused by each computeBoundingBox call, so the fixed docRect is never
     * overwritten.
     */
    private val screenRect = RectF()

    init {
        drawRect = false
        // Corners may come in any order: (50,200) and (10,100) become left 10, top 100, right 50,
        // bottom 200.
        docRect.set(
            min(lowerLeft.x, upperRight.x), min(lowerLeft.y, upperRight.y),
            max(lowerLeft.x, upperRight.x), max(lowerLeft.y, upperRight.y)
        )
    }

    override fun computeBoundingBox() {
        val pageView: DV_PageView? = pageView
        if (pageView == null) {
            bBoxFloat.setEmpty()
            bBoxInt.setEmpty()
            return
        }
        screenRect.set(docRect)
        // Both conversions must succeed. If either fails, or no page view is attached, both boxes
        // are emptied, so the highlight draws nothing and intersects nothing.
        if (pageView.docToPageViewRect(
                screenRect
            )
            && pageView.pageViewToDocViewerRect(screenRect)
        ) {
            bBoxFloat.set(screenRect)
            bBoxFloat.roundOut(bBoxInt)
        } else {
            bBoxFloat.setEmpty()
            bBoxInt.setEmpty()
        }
    }

    override fun computeVerticalBoundingBox() {
        computeBoundingBox()
    }

    override fun draw(c: Canvas?, bounding_box: RectF?) {
        if (c == null) return
        // The color is chosen again on every draw from isFocused.
        paint.color = if (isFocused) FOCUSED_COLOR else HIGHLIGHT_COLOR
        c.drawRect(boundingBox, paint)
    }

    /**
     * 只判断是否与指定区域`r_screen`重叠
     */
    override fun intersects(r_screen: RectF?): Boolean {
        return if (r_screen == null) false else RectF.intersects(
            boundingBox,
            r_screen
        )
    }

    override fun render(artist: Artist?) {}
    override fun writeToStream(out: DataOutputStream?) {
    }

    private companion object {
        @Deprecated("")
        const val HIGHLIGHT_COLOR: Int = 0x40F7EA31
        @Deprecated("")
        const val FOCUSED_COLOR: Int = 0x40B400AA
    }
}
