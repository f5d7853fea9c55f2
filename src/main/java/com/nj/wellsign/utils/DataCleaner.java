package com.nj.wellsign.utils;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

/** Clears what the older version keeps of a signed-in user when the session ends. */
public final class DataCleaner {

    /** Whether the cache still waits to be cleared (the older main screen clears it before a conversion). */
    private static boolean cacheFlag = true;

    private DataCleaner() {
    }

    /** Forgets the signed-in user: the user, the session, the opened folders; no automatic sign-in next time. */
    public static void clearUserData() {
        AppContext.userInfo = null;
        clearSession();
    }

    private static void clearSession() {
        AppContext.setSessionId(null);
        AppContext.clearFolders();
        PreferencesUtil.putBoolean("login", "auto_login", false);
    }

    /** Forgets the session and deletes the app's cache; the callers read the user (its uid) after this and then forget it. */
    public static void clearAll() {
        clearSession();
        clearCache();
    }

    /** Deletes the contents of the app's cache directory. */
    public static void clearCache() {
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AppContext.getAppContext().getCacheDir());
    }

    public static void setCacheFlag(boolean flag) {
        cacheFlag = flag;
    }
}
