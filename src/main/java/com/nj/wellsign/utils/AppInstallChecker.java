package com.nj.wellsign.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app to share with (WeChat, QQ, Weibo ...) is installed. */
public class AppInstallChecker {
    private final Context context;

    public AppInstallChecker(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
