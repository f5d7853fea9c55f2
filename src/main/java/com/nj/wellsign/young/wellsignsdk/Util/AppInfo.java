package com.nj.wellsign.young.wellsignsdk.Util;

import android.os.Build;

/** What the SDK asks about the phone it runs on. */
public class AppInfo {

    /**
     * Whether the phone cannot run the picture rectifier: its edge scanner is native code built for
     * ARM processors only, so a phone that lists no ARM ABI is refused.
     */
    public static boolean isUnsupportedDevice() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return false;
            }
        }
        return true;
    }
}
