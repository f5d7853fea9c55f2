/*
 * Converts dp to pixels by display density and reads the screen height in pixels.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;

/** dp to pixels and the screen's height. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 gives 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
