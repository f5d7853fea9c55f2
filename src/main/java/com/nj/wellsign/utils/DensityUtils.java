package com.nj.wellsign.utils;

import android.content.Context;

/**
 * dp to pixels for the older screens.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
