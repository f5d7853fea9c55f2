/*
 * Wraps Android SharedPreferences in static methods. Each call fetches the file from the
 * application held by AppHelper, always in private mode. Overloads without a map argument use the
 * "wellsign" file, overloads with one use the named file, and putStringVersion writes to a
 * separate versioninfo file. The map-taking putBoolean and putString use apply and return nothing;
 * every other writer and remover uses commit and returns its result. Missing keys read as false,
 * as an empty string, or as the caller's default.
 */
package com.nj.wellsign.core.utils.ov;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallavio.framework.global.AppHelper;

/**
 * <p>类描述：偏好设置</p>
 */
public class PreferencesUtil {
    /**
     * The default file, used by every overload that takes no map argument.
     */
    public static final String SHAREDNAME = "wellsign";
    /**
     * A separate file written only by putStringVersion, so its entries never mix with the default
     * file.
     */
    private static final String VERSIONINFO = "versioninfo";

    /**
     * Reads from the named file with false as the fallback. For the default file with a chosen
     * fallback, use getBoolean(key, defValue).
     */
    public static boolean getBoolean(String map, String key) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(map, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Returns an empty string for a missing key, so a stored empty value and an absent key look
     * the same. Use contains to tell them apart.
     */
    public static String getString(String map, String key) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(map, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void putBoolean(String map, String key, boolean value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(map, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        // apply queues the disk write and reports no result, unlike the commit-based overloads.
        edit.apply();
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return edit.commit();
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static void putString(String map, String key, String value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(map, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static boolean putStringVersion(String key, String value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(VERSIONINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static boolean removeKey(String key) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * getBoolean(key, false) resolves to the (String, boolean) overload, so this reads the default
     * file, not a file named by key.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static String getString(String key) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * This overload and putString(map, key, value) differ only in arity. Two strings write to the
     * default file with commit; three strings write to a named file with apply.
     */
    public static boolean putString(String key, String value) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /** Whether the named file holds the key (a stored false counts). */
    public static boolean contains(String map, String key) {
        return AppHelper.INSTANCE.getApplication()
                .getSharedPreferences(map, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * A missing key is not an error: commit still runs and its result is returned.
     */
    public static boolean removeKey(String map, String key) {
        SharedPreferences sharedPreferences = AppHelper.INSTANCE
                .getApplication().getSharedPreferences(map, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * File names for the map parameter. SDKManager stores the push token under LOGIN.
     */
    public static final class MapName {
        public static final String LOGIN = "login";
        public static final String OTHER = "other";
    }

    /**
     * 键值
     */
    public static final class PreKey {
        /**
         * Key names that any file can use. The caller decides which file holds each key; for
         * example, UMENG_TOKEN is stored in the LOGIN file.
         */
        public static final String AUTO_LOGIN = "auto_login";
        public static final String BUCKET_NAME = "bucketName";
        public static final String HAS_SIGN = "has_sign";
        public static final String PARSE_TOKEN = "parseToken";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        public static final String REGION = "region";
        public static final String SDKO_TOKEN = "sdkoToken";
        public static final String TOKEN = "token";
        public static final String UMENG_TOKEN = "umeng_token";
        public static final String USER_INFO = "userInfo";
        public static final String WELLSIGN_USER_INFO = "wellsign_user_info";
    }
}
