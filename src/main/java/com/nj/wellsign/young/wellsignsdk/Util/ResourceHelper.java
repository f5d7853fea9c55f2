/*
 * Keeps one process-wide Resources set by init and uses it for colour and string lookups, which
 * return 0 or null until init runs, and for dp-to-px conversion.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.res.Resources;

public class ResourceHelper {

    private static Resources resources = null;

    public static void init(Resources resources) {
        ResourceHelper.resources = resources;
    }

    public static int getColor(final int id) {
        if (null != resources) {
            return resources.getColor(id);
        }
        return 0;
    }

    public static String getString(final int id) {
        if (null != resources) {
            return resources.getString(id);
        }
        return null;
    }

    public static int dip2px(float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10dp at density 2.625
        // is 26.25, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }
}
