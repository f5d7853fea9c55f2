/*
 * Checks whether the app may post notifications, and opens the app's system details settings page.
 * The check looks up AppOpsManager's checkOpNoThrow method and OP_POST_NOTIFICATION field by
 * reflection, then compares the result for the app's uid and package with MODE_ALLOWED. Any
 * reflection failure is printed, and the method reports false.
 */
package com.nj.wellsign.core.utils.ov;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PushUtil {

    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class appOpsClass;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE,
                    Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so Field.get ignores the object passed to it.
            int value = (int) opPostNotificationValue.get(Integer.class);
            isOpened = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;

    }

    public static void toSetting(Context context) {
        Intent intent = new Intent();
        // Needed because context may not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

}
