/*
 * Draws a drawable resource, vector or not, into a square ARGB bitmap whose side is the dp size
 * converted to pixels by DensityUtil.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Renders a (vector) drawable to a square bitmap of the given size in dp. */
public class VectorDrawableUtils {

    public static Bitmap vectorToBitmap(Context context, int drawableId, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        int size = DensityUtil.dip2px(context, sizeDp);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // When no drawable comes back, the blank transparent bitmap is returned instead.
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            // Full-square bounds stretch the drawable to fill the bitmap.
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
