package com.nj.wellsign.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

    /** The installed QQ's package (QQ, then TIM), or null when neither is installed. */
    public String getQqPackageName() {
        for (String packageName : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            if (isAppInstalled(context, packageName)) {
                return packageName;
            }
        }
        return null;
    }

    /** Sends the file (its content uri) to the given screen of another app, with a title and a text. */
    public void shareFile(String packageName, String activityName, String title, String mimeType, String content, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
