// Stands in for coil-transformations (com.commit451.coiltransformations): ColorFilterTransformation.
package com.commit451.coiltransformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import coil.size.Size
import coil.transform.Transformation

/** A Coil transformation that paints the image's opaque pixels in [color] (SRC_ATOP). */
class ColorFilterTransformation(private val color: Int) : Transformation {

    override val cacheKey: String = "${ColorFilterTransformation::class.java.name}-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // The output is always ARGB_8888 here, while the library keeps the input bitmap's config.
        val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        Canvas(output).drawBitmap(input, 0f, 0f, paint)
        return output
    }
}
