/*
 * Glide transformation that crops an image to a circle through CircleCrop and then strokes a ring
 * of the given width and color along its edge. equals, hashCode and updateDiskCacheKey all depend
 * on the width and color, so Glide caches the results for each border separately.
 */
package com.jallavio.framework.ktx

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.security.MessageDigest
import kotlin.math.min

class CircleBorderTransform(
    private val borderWidth: Float,
    private val borderColor: Int
) : CircleCrop() {
    private var borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = borderColor
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val source = super.transform(pool, toTransform, outWidth, outHeight)

        Canvas(source).apply {
            val cx = (source.width / 2).toFloat()
            val cy = (source.height / 2).toFloat()
            // The radius is pulled in by half the stroke so that the ring's outer edge meets the
            // bitmap edge: on a 100x100 image with width 4, the radius is 48 and the stroke spans
            // 46 to 50.
            drawCircle(cx, cy, min(cx, cy) - borderWidth / 2, borderPaint)
            setBitmap(null)
        }
        return source
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransform &&
            other.borderWidth == borderWidth &&
            other.borderColor == borderColor

    override fun hashCode(): Int =
        31 * (31 * javaClass.name.hashCode() + borderWidth.hashCode()) + borderColor

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}-$borderWidth-$borderColor".toByteArray(Key.CHARSET))
    }

}
