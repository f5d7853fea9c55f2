/*
 * Reports whether each of three fixed Android packages is on the device by asking the package
 * manager for its info; each public check passes one constant to the one private lookup.
 */
package com.nj.wellsign.core.utils.ov;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps the app hands payments and shares to are installed.
 */
public class SystemUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra detail; a package the package manager does not know throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
