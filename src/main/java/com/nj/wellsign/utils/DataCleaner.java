package com.nj.wellsign.utils;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

import java.io.File;

/** Clears what the older version keeps of a signed-in user when the session ends. */
public final class DataCleaner {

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
        deleteContents(AppContext.getAppContext().getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
