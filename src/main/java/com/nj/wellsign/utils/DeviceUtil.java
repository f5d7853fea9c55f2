package com.nj.wellsign.utils;

import android.os.Build;

/** What the phone allows for sharing a file to another app. */
public class DeviceUtil {

    /**
     * From Android 11 on, other apps cannot read a file by its path under scoped storage, so WeCom and DingTalk,
     * whose SDKs take a path, get the file through the system share sheet (a content URI) instead.
     */
    public static boolean useSystemShare() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
