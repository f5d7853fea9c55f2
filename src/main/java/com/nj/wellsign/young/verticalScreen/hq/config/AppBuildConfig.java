/*
 * Holds a compile-time debug flag and the device's Android SDK level.
 */
package com.nj.wellsign.young.verticalScreen.hq.config;

import android.os.Build;

public class AppBuildConfig {
    public final static boolean DEBUG = false;
    public final static int VERSION_SDK = Build.VERSION.SDK_INT;
}
