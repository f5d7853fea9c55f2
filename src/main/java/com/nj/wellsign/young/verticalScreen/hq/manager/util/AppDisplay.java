/*
 * Reads the full display size through the window manager and decides from the configuration's
 * screen-size bucket whether the device counts as a tablet; each call queries again, so nothing is
 * cached.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The device's screen: its full size in pixels and whether it is a tablet. */
public class AppDisplay {
    private final Context context;

    public AppDisplay(Context context) {
        this.context = context;
    }

    private DisplayMetrics rawMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the whole display, system bars included, not just the area the
        // app window gets.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public int getRawScreenWidth() {
        return rawMetrics().widthPixels;
    }

    public int getRawScreenHeight() {
        return rawMetrics().heightPixels;
    }

    public boolean isPad() {
        // Keeps only the size bits of screenLayout, so large and xlarge screens both return true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
