// Stand-in for Aliyun face verification (no registry serves that SDK): no face engine here, so verify answers 1001 (system error).
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ZIMFacade {

    private static Context appContext;

    ZIMFacade() {
    }

    public static void install(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The device and app description that the server needs to open a verification (a JSON text). */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                meta.put("appVersion", info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                meta.put("appVersion", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    /** Runs the face check of certifyId; without the face engine it answers 1001 at once. */
    public void verify(String certifyId, boolean isCapture, HashMap<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1001;
        response.reason = appContext == null ? "ZIMFacade not installed" : "face verification engine not available";
        callback.response(response);
    }
}
