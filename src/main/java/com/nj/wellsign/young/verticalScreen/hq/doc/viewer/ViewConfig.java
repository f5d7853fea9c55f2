/*
 * Shared static view settings: the platform API level parsed from Build.VERSION.SDK, flags, a
 * cached size, and ARGB colours, whose white backgroundColor is used by
 * DV_PageView.drawBackground.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Point;
import android.os.Build;

abstract class ViewConfig {
    protected static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    protected static boolean isNightMode = false;
    protected static boolean isEnabled = true;
    protected static Point cachedSize = null;
    protected static int backgroundColor = 0xFFFFFFFF;
    protected static int blackColor = 0xFF000000;
}
