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
        AppContext.setSessionId(null);
        AppContext.clearFolders();
        PreferencesUtil.putBoolean("login", "auto_login", false);
    }

    /** Forgets the user and deletes the app's cache. */
    public static void clearAll() {
        clearUserData();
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
