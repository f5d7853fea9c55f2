package com.nj.wellsign.manager;

import android.content.Context;
import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.core.manager.AppDirectoryManager;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.utils.ResultCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * The older version's home lists' store: the files received ("myReceive") and sent ("mySend") by
 * the signed-in user are Parse objects that the server makes, pinned in the local datastore when
 * loaded; a received file is found by its remote address. init() sets up the older version's
 * directories before any of its lists or imports run.
 */
public class AppInitializer {

    public static final String CLASS_RECEIVE = "myReceive";
    public static final String CLASS_SEND = "mySend";
    private static final String TAG = "AppInitializer";

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * Points the older version's directories (AppContext.rootDir, defaultDir for a guest's imports,
     * cacheDir) at the app's root directory and makes them.
     */
    public static void init() {
        AppDirectoryManager.INSTANCE.ensureAppBootstrapDirs();
        AppContext.rootDir = AppDirectoryManager.INSTANCE.rootDirValue();
        AppContext.defaultDir = AppContext.rootDir + "/default";
        AppContext.cacheDir = AppContext.rootDir + "/cache";
    }

    /**
     * Asks the server whether the signed-in user has received files not opened yet: true with
     * their number, false with "0" (also for a guest or when the server cannot be asked). Answers
     * off the main thread.
     */
    public static void checkNewReceived(final ResultCallback callback) {
        final String uid = FileImportManager.currentUid();
        if (uid == null || uid.isEmpty()) {
            callback.onResult(false, "0");
            return;
        }
        new Thread(() -> {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_RECEIVE);
            query.whereEqualTo("userID", uid);
            query.whereNotEqualTo("isOpened", 1);
            query.whereNotEqualTo("isDeleted", true);
            try {
                int count = query.count();
                callback.onResult(count > 0, String.valueOf(count));
            } catch (ParseException e) {
                Log.e(TAG, "check of new received files failed", e);
                callback.onResult(false, "0");
            }
        }).start();
    }

    /** The pinned record of the received file at remoteUrl, or null. */
    ParseObject findReceived(String remoteUrl) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_RECEIVE);
        query.fromLocalDatastore();
        query.whereEqualTo("remoteUrl", remoteUrl);
        try {
            return query.getFirst();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Sets the upload state of the received file's edited copy: FileReceived.SUCCESSED once it is
     * uploaded, 4 while it waits for the network.
     */
    public void updateUploadState(String remoteUrl, int state) {
        ParseObject object = findReceived(remoteUrl);
        if (object != null) {
            object.put("uploadState", state);
            object.pinInBackground();
        }
    }

    /** The upload state of the received file's edited copy (0 when it has none). */
    public int getUploadStatus(String remoteUrl) {
        ParseObject object = findReceived(remoteUrl);
        return object == null ? FileReceived.SUCCESSED : object.getInt("uploadState");
    }

    /** The received file is opened: it loses its new-file mark on the device (context: the opening screen). */
    public void markFileOpened(String remoteUrl, Context context) {
        ParseObject object = findReceived(remoteUrl);
        if (object != null) {
            object.put("isOpened", 1);
            object.put("isRead", true);
            object.pinInBackground();
        }
    }

    /**
     * The edited copy of the received file is uploaded: the record takes the object it came from
     * (fromOssPath), becomes FileReceived.SUCCESSED and is saved to the server; the callback comes
     * on the main thread.
     */
    public void importReceivedFile(String remoteUrl, String fromOssPath, final ImportCallback callback) {
        final ParseObject object = findReceived(remoteUrl);
        if (object == null) {
            callback.onFailure();
            return;
        }
        object.put("fromOssPath", fromOssPath != null ? fromOssPath : "");
        object.put("fileResult", FileReceived.SUCCESSED);
        object.put("uploadState", FileReceived.SUCCESSED);
        object.put("updatetime", FileImportManager.now());
        object.saveInBackground(e -> {
            if (e == null) {
                object.pinInBackground();
                callback.onSuccess();
            } else {
                Log.e(TAG, "save of " + remoteUrl + " failed", e);
                callback.onFailure();
            }
        });
    }
}
