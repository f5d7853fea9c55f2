package com.nj.wellsign.manager;

import android.content.Context;
import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.SendFileListCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.ListCallback;
import com.nj.wellsign.callback.PathCallback;
import com.nj.wellsign.core.manager.AppDirectoryManager;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.model.file.FileSend;
import com.nj.wellsign.utils.ResultCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        // The answer always comes from another thread, as the home tab expects (its handler runs after it is set up).
        new Thread(() -> {
            if (uid == null || uid.isEmpty()) {
                callback.onResult(false, "0");
                return;
            }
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

    /** The received file a "myReceive" record stands for; it is kept in the user's received directory. */
    static FileReceived toReceived(ParseObject object) {
        FileReceived file = new FileReceived();
        file.setLocalUrl(fill(file, object, AppContext.userInfo != null ? AppContext.userInfo.getReceivedDir() : AppContext.defaultDir));
        file.setFromUserName(object.getString("fromUserName"));
        file.setSender(object.getString("fromUserName"));
        file.setFromUserId(object.getString("fromUserId"));
        file.setFromUserPortraitUrl(object.getString("fromUserPortraitUrl"));
        file.setFromOssPath(object.getString("fromOssPath"));
        file.setRead(object.getBoolean("isRead"));
        file.setUpdateTime(object.getUpdatedAt() != null ? object.getUpdatedAt().getTime() : 0L);
        // A received file that is on the device is downloaded (the adapter downloads only a missing one); the
        // server's record says DOWNLOADING, and each sync pins it again.
        if (file.getFileResult() == FileReceived.DOWNLOADING && new File(file.getLocalUrl()).exists()) {
            file.setFileResult(FileReceived.SUCCESSED);
        }
        return file;
    }

    /** The sent file a "mySend" record stands for; it is kept in the user's sent directory. */
    static FileSend toSend(ParseObject object) {
        FileSend file = new FileSend();
        file.setLocalUrl(fill(file, object, AppContext.userInfo != null ? AppContext.userInfo.getSendDir() : AppContext.defaultDir));
        file.setReceiver(object.getString("toUserName"));
        file.setReceiveUid(object.getString("toUserId"));
        return file;
    }

    /** Fills the fields the two lists share; answers the local path (the record's, else in dir). */
    private static String fill(BaseFile file, ParseObject object, String dir) {
        file.setFileName(object.getString("fileName"));
        String localUrl = object.getString("localUrl");
        file.setObjectId(object.getObjectId());
        file.setUUID(object.getString("UUID"));
        file.setFileSize(object.getString("fileSize") != null ? object.getString("fileSize") : "0");
        file.setRemoteUrl(object.getString("remoteUrl"));
        file.setFileState(object.getString("fileState"));
        file.setFileResult(object.getInt("fileResult"));
        file.setIsOpened(object.getInt("isOpened"));
        file.setDate(object.getString("updatetime"));
        if (file instanceof FileReceived) {
            ((FileReceived) file).setSignState(object.getString("signState") != null ? object.getString("signState") : "");
        } else if (file instanceof FileSend) {
            ((FileSend) file).setSignState(object.getString("signState") != null ? object.getString("signState") : "");
        }
        return localUrl != null && !localUrl.isEmpty() ? localUrl : dir + "/" + object.getString("fileName") + ".pdf";
    }

    /** The user's records of the class, newest first; fromServer asks the server. */
    static ParseQuery<ParseObject> listQuery(String className, String uid, boolean fromServer) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        if (!fromServer) {
            query.fromLocalDatastore();
        }
        query.whereEqualTo("userID", uid);
        query.whereNotEqualTo("isDeleted", true);
        query.addDescendingOrder("updatedAt");
        return query;
    }

    private static List<ParseObject> page(String className, int page, String uid, boolean fromServer) throws ParseException {
        ParseQuery<ParseObject> query = listQuery(className, uid, fromServer);
        query.setSkip((page - 1) * FileImportManager.PAGE_SIZE);
        query.setLimit(FileImportManager.PAGE_SIZE);
        List<ParseObject> objects = query.find();
        if (fromServer) {
            ParseObject.pinAll(objects);
        }
        return objects;
    }

    /** One page (from 1) of the device's received files, read on the calling thread. */
    public List<FileReceived> queryPage(int page) {
        List<FileReceived> files = new ArrayList<>();
        try {
            for (ParseObject object : page(CLASS_RECEIVE, page, FileImportManager.currentUid(), false)) {
                files.add(toReceived(object));
            }
        } catch (ParseException e) {
            Log.e(TAG, "received page " + page + " not read", e);
        }
        return files;
    }

    /** Fetches one page (from 1) of received files from the server and pins it, on the calling thread (not the main thread); answers how many came. */
    public int loadFromServer(int page, String uid) {
        try {
            return page(CLASS_RECEIVE, page, uid, true).size();
        } catch (ParseException e) {
            Log.e(TAG, "received page " + page + " not fetched", e);
            return 0;
        }
    }

    /** One page (from 1) of the device's sent files, read on the calling thread. */
    public List<FileSend> loadSendFilesPage(int page) {
        List<FileSend> files = new ArrayList<>();
        try {
            for (ParseObject object : page(CLASS_SEND, page, FileImportManager.currentUid(), false)) {
                files.add(toSend(object));
            }
        } catch (ParseException e) {
            Log.e(TAG, "sent page " + page + " not read", e);
        }
        return files;
    }

    /** Fetches one page (from 1) of sent files from the server and pins it, on the calling thread (not the main thread); answers how many came. */
    public int loadSendFromServer(int page, String uid) {
        try {
            return page(CLASS_SEND, page, uid, true).size();
        } catch (ParseException e) {
            Log.e(TAG, "sent page " + page + " not fetched", e);
            return 0;
        }
    }

    /** The first pages (page pages) of the device's received files; the callback comes on the main thread. */
    public void loadReceivedFiles(final ListCallback callback, int page) {
        listQuery(CLASS_RECEIVE, FileImportManager.currentUid(), false).setLimit(page * FileImportManager.PAGE_SIZE).findInBackground((objects, e) -> {
            if (e != null) {
                callback.onFailure();
                return;
            }
            List<FileReceived> files = new ArrayList<>();
            for (ParseObject object : objects) {
                files.add(toReceived(object));
            }
            callback.onLoaded(files);
        });
    }

    /** The first pages (page pages) of the device's sent files; the callback comes on the main thread. */
    public void loadSendFiles(final SendFileListCallback callback, int page) {
        listQuery(CLASS_SEND, FileImportManager.currentUid(), false).setLimit(page * FileImportManager.PAGE_SIZE).findInBackground((objects, e) -> {
            List<FileSend> files = new ArrayList<>();
            if (e == null) {
                for (ParseObject object : objects) {
                    files.add(toSend(object));
                }
            }
            callback.onFileListLoaded(files);
        });
    }

    /** Fetches the user's received files from the server and pins them. */
    public void syncReceivedFiles(String uid, ImportCallback callback) {
        sync(CLASS_RECEIVE, uid, callback);
    }

    /** Fetches the user's sent files from the server and pins them. */
    public void syncSendFiles(String uid, ImportCallback callback) {
        sync(CLASS_SEND, uid, callback);
    }

    private static void sync(String className, String uid, final ImportCallback callback) {
        listQuery(className, uid, true).setLimit(1000).findInBackground((objects, e) -> {
            if (e != null) {
                Log.e(TAG, className + " not synced", e);
                callback.onFailure();
                return;
            }
            ParseObject.pinAllInBackground(objects, e1 -> {
                if (e1 == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    /** The received files at these remote addresses are deleted: their local copies and, marked, their records. */
    public void deleteFiles(List<String> remoteUrls, ImportCallback callback) {
        delete(CLASS_RECEIVE, remoteUrls, callback);
    }

    /** The sent files at these remote addresses are deleted, as deleteFiles does for received ones. */
    public void removeFiles(List<String> remoteUrls, ImportCallback callback) {
        delete(CLASS_SEND, remoteUrls, callback);
    }

    private static void delete(String className, List<String> remoteUrls, final ImportCallback callback) {
        final List<ParseObject> objects;
        try {
            objects = listQuery(className, FileImportManager.currentUid(), false).whereContainedIn("remoteUrl", remoteUrls).find();
        } catch (ParseException e) {
            callback.onFailure();
            return;
        }
        for (ParseObject object : objects) {
            BaseFile file = CLASS_RECEIVE.equals(className) ? toReceived(object) : toSend(object);
            new File(file.getLocalUrl()).delete();
            object.put("isDeleted", true);
        }
        ParseObject.saveAllInBackground(objects, e -> {
            if (e == null) {
                ParseObject.pinAllInBackground(objects);
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }

    /**
     * Renames the local copy of a received or sent file (keeping its extension) and its record(s)
     * at remoteUrl on the device; answers the new path.
     */
    public void renameFile(String localUrl, String newName, String remoteUrl, PathCallback callback) {
        File file = new File(localUrl);
        String name = file.getName();
        File renamed = new File(file.getParentFile(), newName + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ""));
        if (!file.renameTo(renamed)) {
            callback.onFailure();
            return;
        }
        try {
            for (String className : new String[]{CLASS_RECEIVE, CLASS_SEND}) {
                for (ParseObject object : ParseQuery.getQuery(className).fromLocalDatastore().whereEqualTo("remoteUrl", remoteUrl).find()) {
                    object.put("fileName", newName);
                    object.put("localUrl", renamed.getAbsolutePath());
                    object.pinInBackground();
                }
            }
        } catch (ParseException e) {
            Log.e(TAG, "records of " + remoteUrl + " not renamed", e);
        }
        callback.onSuccess(renamed.getAbsolutePath());
    }

    /** Sets the state (FileReceived.SUCCESSED, DOWNLOADING ...) of the received file on the device. */
    public void updateFileResult(String remoteUrl, int fileResult) {
        ParseObject object = findReceived(remoteUrl);
        if (object != null) {
            object.put("fileResult", fileResult);
            object.pinInBackground();
        }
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

    /** The received file is opened: it loses its new-file mark on the device and the server (context: the opening screen). */
    public void markFileOpened(String remoteUrl, Context context) {
        ParseObject object = findReceived(remoteUrl);
        if (object != null) {
            object.put("isOpened", 1);
            object.put("isRead", true);
            object.pinInBackground();
            object.saveEventually();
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
