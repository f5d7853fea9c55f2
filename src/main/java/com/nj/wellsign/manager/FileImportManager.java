package com.nj.wellsign.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.FileListCallback;
import com.nj.wellsign.callback.FolderListCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.ImportCheckCallback;
import com.nj.wellsign.callback.PathCallback;
import com.nj.wellsign.callback.SaveCallback;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FolderInfo;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The older version's import records: each imported file (or folder) of the "我导入的" list is a
 * Parse object of class "myImport", pinned in the local datastore as soon as it is made and saved
 * to the server once its file is uploaded. Also the device's record of which received or
 * approval files were already imported (class "importRecord", pinned only), which decides whether
 * an import counts against the monthly allowance.
 */
public class FileImportManager {

    public static final String CLASS_IMPORT = "myImport";
    public static final String CLASS_IMPORT_RECORD = "importRecord";
    private static final String TAG = "FileImportManager";

    private static FileImportManager instance;

    public static synchronized FileImportManager getInstance() {
        if (instance == null) {
            instance = new FileImportManager();
        }
        return instance;
    }

    /** The record's time of change, as the lists sort it ("yyyy-MM-dd HH:mm:ss" sorts by time). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** The signed-in user's id, "" for a guest. */
    static String currentUid() {
        return AppContext.userInfo != null ? AppContext.userInfo.getUid() : "";
    }

    /**
     * Pins a new "myImport" record of the file in the local datastore; the callback comes on the
     * main thread. The record reaches the server with saveFileResult, after the file's upload.
     */
    public void addFileImport(FileImport file, final ImportCallback callback) {
        ParseObject object = new ParseObject(CLASS_IMPORT);
        if (AppContext.defaultParseAcl != null) {
            object.setACL(AppContext.defaultParseAcl);
        }
        object.put("userID", file.getUid() != null ? file.getUid() : currentUid());
        object.put("localSearchId", file.getLocalSearchId());
        object.put("UUID", file.getUUID() != null ? file.getUUID() : "");
        object.put("fileName", file.getFileName() != null ? file.getFileName() : "");
        object.put("fileSize", file.getFileSize() != null ? file.getFileSize() : "");
        object.put("localUrl", file.getLocalUrl() != null ? file.getLocalUrl() : "");
        object.put("remoteUrl", file.getRemoteUrl() != null ? file.getRemoteUrl() : "");
        object.put("fileId", file.getFileId() != null ? file.getFileId() : "");
        object.put("officeUrl", file.getOfficeUrl() != null ? file.getOfficeUrl() : "");
        object.put("comeFrom", file.getComeFrom() != null ? file.getComeFrom() : "");
        object.put("fileResult", file.getFileResult());
        object.put("operationType", file.getOperationType());
        object.put("isOpened", file.getIsOpened());
        object.put("isLocked", file.isLocked());
        object.put("lockType", file.getLockType());
        object.put("workFlowId", file.getWorkFlowId());
        object.put("isFolder", file.getIsFolder() == 1);
        object.put("folderId", file.getFolderId() != null ? file.getFolderId() : "");
        object.put("fatherFolderId", file.getFatherFolderId() != null ? file.getFatherFolderId() : "");
        object.put("fatherFolderName", file.getFatherFolderName() != null ? file.getFatherFolderName() : "");
        object.put("date", file.getDate() != null ? file.getDate() : String.valueOf(System.currentTimeMillis()));
        object.put("createDate", now());
        object.put("updatetime", now());
        object.put("isDeleted", false);
        object.pinInBackground(e -> {
            if (e == null) {
                callback.onSuccess();
            } else {
                Log.e(TAG, "pin of " + file.getLocalSearchId() + " failed", e);
                callback.onFailure();
            }
        });
    }

    /** The pinned "myImport" record of this localSearchId, or null. */
    public ParseObject findByLocalSearchId(String localSearchId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_IMPORT);
        query.fromLocalDatastore();
        query.whereEqualTo("localSearchId", localSearchId);
        try {
            return query.getFirst();
        } catch (ParseException e) {
            if (e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                Log.e(TAG, "lookup of " + localSearchId + " failed", e);
            }
            return null;
        }
    }

    /** The server's objectId of the record, "" while it has never been saved there. */
    public String getObjectIdByLocalSearchId(String localSearchId) {
        ParseObject object = findByLocalSearchId(localSearchId);
        return object == null || object.getObjectId() == null ? "" : object.getObjectId();
    }

    /** Sets the record's state (FileImport.SUCCEED, UPLOAD, FAILED ...) on the device. */
    public void updateResult(int fileResult, String localSearchId) {
        ParseObject object = findByLocalSearchId(localSearchId);
        if (object != null) {
            object.put("fileResult", fileResult);
            object.pinInBackground();
        }
    }

    /**
     * Saves the record with its state to the server and pins it again; the callback comes on the
     * main thread.
     */
    public void saveFileResult(final ParseObject object, int fileResult, String localSearchId, final ImportCallback callback) {
        object.put("fileResult", fileResult);
        object.put("updatetime", now());
        object.saveInBackground(e -> {
            if (e == null) {
                object.pinInBackground();
                callback.onSuccess();
            } else {
                Log.e(TAG, "save of " + localSearchId + " failed", e);
                callback.onFailure();
            }
        });
    }

    /**
     * Answers the stored state of the file's record (0 uploaded, 3 its upload failed ...), or
     * onFailure when the device has no record of it.
     */
    public void uploadFile(BaseFile file, SaveCallback callback) {
        ParseObject object = findByLocalSearchId(file.getLocalSearchId());
        if (object == null) {
            callback.onFailure();
        } else {
            callback.onResult(object.getInt("fileResult"));
        }
    }

    /** After the file's new content is uploaded: the record takes the time and goes to the server. */
    public void startImport(String localSearchId, ImportCallback callback) {
        ParseObject object = findByLocalSearchId(localSearchId);
        if (object == null) {
            callback.onFailure();
            return;
        }
        saveFileResult(object, object.getInt("fileResult"), localSearchId, callback);
    }

    /** A new folder in the folder now open (the root when none is), saved to the server and pinned. */
    public void createFolder(String folderName, final ImportCallback callback) {
        FolderInfo parent = AppContext.getCurrentFolder();
        final ParseObject object = new ParseObject(CLASS_IMPORT);
        if (AppContext.defaultParseAcl != null) {
            object.setACL(AppContext.defaultParseAcl);
        }
        object.put("userID", currentUid());
        object.put("isFolder", true);
        object.put("folderId", StringUtils.random(10));
        object.put("fileName", folderName);
        object.put("localSearchId", StringUtils.random(10));
        object.put("fatherFolderId", parent != null && parent.getFolderId() != null ? parent.getFolderId() : "");
        object.put("fatherFolderName", parent != null && parent.getFolderName() != null ? parent.getFolderName() : "");
        object.put("createDate", now());
        object.put("updatetime", now());
        object.put("isDeleted", false);
        saveFileResult(object, FileImport.SUCCEED, object.getString("localSearchId"), callback);
    }

    /** Rows of a list page. */
    public static final int PAGE_SIZE = 10;

    /** The import (or folder) a "myImport" record stands for. */
    static FileImport toFileImport(ParseObject object) {
        FileImport file = new FileImport();
        file.setFileName(object.getString("fileName"));
        String localUrl = object.getString("localUrl");
        if (localUrl != null && !localUrl.isEmpty()) {
            file.setLocalUrl(localUrl);
        }
        file.setObjectId(object.getObjectId());
        file.setUid(object.getString("userID"));
        file.setLocalSearchId(object.getString("localSearchId"));
        file.setUUID(object.getString("UUID"));
        file.setFileSize(object.getString("fileSize"));
        file.setRemoteUrl(object.getString("remoteUrl"));
        file.setFileId(object.getString("fileId"));
        file.setOfficeUrl(object.getString("officeUrl"));
        file.setComeFrom(object.getString("comeFrom"));
        file.setFileResult(object.getInt("fileResult"));
        file.setOperationType(object.getInt("operationType"));
        file.setIsOpened(object.getInt("isOpened"));
        file.setLocked(object.getBoolean("isLocked"));
        file.setLockType(object.getInt("lockType"));
        file.setWorkFlowId(object.getLong("workFlowId"));
        file.setIsFolder(object.getBoolean("isFolder") ? 1 : 0);
        file.setFolderId(object.getString("folderId"));
        file.setFatherFolderId(object.getString("fatherFolderId"));
        file.setFatherFolderName(object.getString("fatherFolderName"));
        file.setDate(object.getString("date") != null ? object.getString("date") : "0");
        file.setCreateDate(object.getString("createDate"));
        return file;
    }

    /** The user's records in the folder (root: "" or null), newest first; fromServer asks the server. */
    static ParseQuery<ParseObject> folderQuery(String uid, String folderId, boolean fromServer) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_IMPORT);
        if (!fromServer) {
            query.fromLocalDatastore();
        }
        query.whereEqualTo("userID", uid);
        query.whereNotEqualTo("isDeleted", true);
        query.whereEqualTo("fatherFolderId", folderId != null ? folderId : "");
        query.addDescendingOrder("updatetime");
        return query;
    }

    static List<FileImport> toFileImports(List<ParseObject> objects) {
        List<FileImport> files = new ArrayList<>();
        for (ParseObject object : objects) {
            files.add(toFileImport(object));
        }
        return files;
    }

    /** One page (from 1) of the device's records of the folder, read on the calling thread. */
    public List<FileImport> queryPage(int page, String folderId) {
        ParseQuery<ParseObject> query = folderQuery(currentUid(), folderId, false);
        query.setSkip((page - 1) * PAGE_SIZE);
        query.setLimit(PAGE_SIZE);
        try {
            return toFileImports(query.find());
        } catch (ParseException e) {
            Log.e(TAG, "page " + page + " of " + folderId + " not read", e);
            return new ArrayList<>();
        }
    }

    /** All the device's records in the folder (its files and folders), read on the calling thread. */
    public List<FileImport> getFolderFiles(String folderId) {
        try {
            return toFileImports(folderQuery(currentUid(), folderId, false).find());
        } catch (ParseException e) {
            return new ArrayList<>();
        }
    }

    /** Fetches one page (from 1) of the folder from the server and pins it, on the calling thread (not the main thread); answers how many came. */
    public int fetchPage(int page, String uid, String folderId) {
        ParseQuery<ParseObject> query = folderQuery(uid, folderId, true);
        query.setSkip((page - 1) * PAGE_SIZE);
        query.setLimit(PAGE_SIZE);
        try {
            List<ParseObject> objects = query.find();
            ParseObject.pinAll(objects);
            return objects.size();
        } catch (ParseException e) {
            Log.e(TAG, "page " + page + " of " + folderId + " not fetched", e);
            return 0;
        }
    }

    /** The first pages of the folder (page pages of PAGE_SIZE) from the device; the callback comes on the main thread. */
    public void loadFiles(int page, String folderId, final FileListCallback callback) {
        ParseQuery<ParseObject> query = folderQuery(currentUid(), folderId, false);
        query.setLimit(page * PAGE_SIZE);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                callback.onLoaded(toFileImports(objects));
            } else {
                callback.onFailure();
            }
        });
    }

    /** Fetches the folder's records changed since the time (ms; 0 for all) from the server, limit of them, and pins them. */
    public void syncFolder(long since, String folderId, String uid, int limit, final ImportCallback callback) {
        ParseQuery<ParseObject> query = folderQuery(uid, folderId, true);
        if (since > 0) {
            query.whereGreaterThan("updatedAt", new Date(since));
        }
        query.setLimit(limit);
        pinFound(query, callback);
    }

    /** Fetches all of the user's records (files and folders) from the server and pins them. */
    public void syncAll(String uid, final ImportCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_IMPORT);
        query.whereEqualTo("userID", uid);
        query.setLimit(1000);
        pinFound(query, callback);
    }

    private static void pinFound(ParseQuery<ParseObject> query, final ImportCallback callback) {
        query.findInBackground((objects, e) -> {
            if (e != null) {
                Log.e(TAG, "sync failed", e);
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

    /** The user's folders inside the folder (root: null or ""), from the device; the callback comes on the main thread. */
    public void loadFolders(String folderId, final FolderListCallback callback) {
        ParseQuery<ParseObject> query = folderQuery(currentUid(), folderId, false);
        query.whereEqualTo("isFolder", true);
        query.findInBackground((objects, e) -> {
            List<FolderInfo> folders = new ArrayList<>();
            if (e == null) {
                for (ParseObject object : objects) {
                    folders.add(new FolderInfo(object.getString("folderId"), object.getString("fileName")));
                }
            }
            callback.onLoaded(folders);
        });
    }

    /** Puts the files into the folder (null: the root) and saves them to the server. */
    public void moveFiles(FolderInfo folder, List<FileImport> files, final ImportCallback callback) {
        List<ParseObject> objects = new ArrayList<>();
        for (FileImport file : files) {
            ParseObject object = findByLocalSearchId(file.getLocalSearchId());
            if (object != null) {
                object.put("fatherFolderId", folder != null && folder.getFolderId() != null ? folder.getFolderId() : "");
                object.put("fatherFolderName", folder != null && folder.getFolderName() != null ? folder.getFolderName() : "");
                object.put("updatetime", now());
                objects.add(object);
            }
        }
        saveAll(objects, callback);
    }

    private static void saveAll(final List<ParseObject> objects, final ImportCallback callback) {
        ParseObject.saveAllInBackground(objects, e -> {
            if (e == null) {
                ParseObject.pinAllInBackground(objects);
                callback.onSuccess();
            } else {
                Log.e(TAG, "save failed", e);
                callback.onFailure();
            }
        });
    }

    /** The file's record is deleted (marked on the server, gone from the lists) and its local copy removed. */
    public void deleteFile(String localSearchId, ImportCallback callback) {
        ParseObject object = findByLocalSearchId(localSearchId);
        if (object == null) {
            callback.onFailure();
            return;
        }
        String localUrl = object.getString("localUrl");
        if (localUrl != null && !localUrl.isEmpty()) {
            new File(localUrl).delete();
        }
        object.put("isDeleted", true);
        saveAll(Collections.singletonList(object), callback);
    }

    /** The folder and the records in it are deleted, as deleteFile does for each. */
    public void deleteFolder(String folderId, ImportCallback callback) {
        List<ParseObject> objects = new ArrayList<>();
        try {
            objects.addAll(ParseQuery.getQuery(CLASS_IMPORT).fromLocalDatastore().whereEqualTo("folderId", folderId).whereEqualTo("isFolder", true).find());
            objects.addAll(ParseQuery.getQuery(CLASS_IMPORT).fromLocalDatastore().whereEqualTo("fatherFolderId", folderId).find());
            for (int i = 0; i < objects.size(); i++) {
                String subFolderId = objects.get(i).getString("folderId");
                if (objects.get(i).getBoolean("isFolder") && subFolderId != null && !subFolderId.isEmpty() && !subFolderId.equals(folderId)) {
                    objects.addAll(ParseQuery.getQuery(CLASS_IMPORT).fromLocalDatastore().whereEqualTo("fatherFolderId", subFolderId).find());
                }
            }
        } catch (ParseException e) {
            callback.onFailure();
            return;
        }
        if (objects.isEmpty()) {
            callback.onFailure();
            return;
        }
        for (ParseObject object : objects) {
            String localUrl = object.getString("localUrl");
            if (!object.getBoolean("isFolder") && localUrl != null && !localUrl.isEmpty()) {
                new File(localUrl).delete();
            }
            object.put("isDeleted", true);
        }
        saveAll(objects, callback);
    }

    /**
     * Renames a file (its local copy beside it, keeping the extension; id: its localSearchId) or a
     * folder (id: its folderId), saves the record and answers the file's new path (a folder: its
     * old path).
     */
    public void rename(String localUrl, String newName, String id, boolean isFolder, final PathCallback callback) {
        ParseObject object;
        try {
            object = ParseQuery.getQuery(CLASS_IMPORT).fromLocalDatastore().whereEqualTo(isFolder ? "folderId" : "localSearchId", id).getFirst();
        } catch (ParseException e) {
            callback.onFailure();
            return;
        }
        String path = localUrl;
        if (!isFolder && localUrl != null && !localUrl.isEmpty()) {
            File file = new File(localUrl);
            String name = file.getName();
            String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
            File renamed = new File(file.getParentFile(), newName + extension);
            if (file.exists() && !file.renameTo(renamed)) {
                callback.onFailure();
                return;
            }
            path = renamed.getAbsolutePath();
            object.put("localUrl", path);
        }
        object.put("fileName", newName);
        object.put("updatetime", now());
        final String newPath = path;
        saveAll(Collections.singletonList(object), new ImportCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(newPath);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /** The device's record that the file under key was imported by uid, or null. */
    public ParseObject query(String key, String uid) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_IMPORT_RECORD);
        query.fromLocalDatastore();
        query.whereEqualTo("key", key);
        query.whereEqualTo("uid", uid);
        try {
            return query.getFirst();
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether uid already imported the file under key (answered on the calling thread). */
    public void checkImported(String key, String uid, ImportCheckCallback callback) {
        callback.onResult(query(key, uid) != null);
    }

    /** Notes on the device that uid imported the file under key, so it is not counted again. */
    public void saveImportRecord(String key, String uid, String fileName) {
        ParseObject object = new ParseObject(CLASS_IMPORT_RECORD);
        object.put("key", key);
        object.put("uid", uid);
        object.put("fileName", fileName != null ? fileName : "");
        object.put("createDate", now());
        try {
            object.pin();
        } catch (ParseException e) {
            Log.e(TAG, "record of " + key + " not kept", e);
        }
    }

    /** The file of an approval draft, as ApprovalDraftData's file list holds it. */
    static ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean toFileBean(ParseObject object) {
        ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean bean = new ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean();
        bean.fileNameBase64 = object.getString("fileName");
        bean.fileId = object.getObjectId();
        bean.fileUrl = object.getString("remoteUrl");
        bean.localPath = object.getString("localUrl");
        bean.comeFrom = object.getString("comeFrom");
        bean.createDate = object.getString("createDate");
        bean.updatetime = object.getString("updatetime");
        bean.localSearchId = object.getString("localSearchId");
        bean.isLocked = object.getBoolean("isLocked");
        bean.fileResult = object.getInt("fileResult");
        // A draft's files are its selection: the file picker shows them checked.
        bean.isSelect = true;
        return bean;
    }

    /**
     * Makes a just-imported file (the FileImport as JSON) ready for an approval: its file is
     * uploaded when it has no remote address yet, its record saved to the server, and the answer
     * is the JSON of a draft that lists it (read with parseDraftData); false with a message when
     * any step fails. Answers off the main thread or on it.
     */
    public static void uploadDraft(Context context, String fileImportJson, final ResultCallback callback) {
        final FileImport file;
        try {
            file = new Gson().fromJson(fileImportJson, FileImport.class);
        } catch (JsonSyntaxException e) {
            callback.onResult(false, "bad file: " + e.getMessage());
            return;
        }
        final ParseObject object = file == null ? null : getInstance().findByLocalSearchId(file.getLocalSearchId());
        if (object == null) {
            callback.onResult(false, "no import record");
            return;
        }
        final ImportCallback saved = new ImportCallback() {
            @Override
            public void onSuccess() {
                ApprovalDraftData.DraftData draft = new ApprovalDraftData.DraftData();
                draft.fileList.add(toFileBean(object));
                callback.onResult(true, new Gson().toJson(draft));
            }

            @Override
            public void onFailure() {
                callback.onResult(false, "the record was not saved");
            }
        };
        String remoteUrl = object.getString("remoteUrl");
        if (remoteUrl != null && !remoteUrl.isEmpty()) {
            getInstance().saveFileResult(object, FileImport.SUCCEED, file.getLocalSearchId(), saved);
            return;
        }
        FileTransferUtils.uploadToOss(context, file, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                object.put("remoteUrl", url);
                object.put("fileId", url);
                getInstance().saveFileResult(object, FileImport.SUCCEED, file.getLocalSearchId(), saved);
            }

            @Override
            public void onFailure() {
                getInstance().updateResult(FileImport.FAILED, file.getLocalSearchId());
                callback.onResult(false, "upload failed");
            }
        });
    }

    /** The draft in uploadDraft's answer, or null when it is none. */
    public static ApprovalDraftData.DraftData parseDraftData(String json) {
        try {
            return new Gson().fromJson(json, ApprovalDraftData.DraftData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A draft listing the imported file whose server objectId is given, read on the calling
     * thread (not the main thread); null when neither the device nor the server has it.
     */
    public static ApprovalDraftData.DraftData getDraftData(String objectId) {
        if (objectId == null || objectId.isEmpty()) {
            return null;
        }
        ParseObject object;
        try {
            List<ParseObject> pinned = ParseQuery.getQuery(CLASS_IMPORT).fromLocalDatastore().whereEqualTo("objectId", objectId).find();
            object = pinned.isEmpty() ? ParseQuery.getQuery(CLASS_IMPORT).get(objectId) : pinned.get(0);
        } catch (ParseException e) {
            Log.e(TAG, "draft of " + objectId + " not found", e);
            return null;
        }
        ApprovalDraftData.DraftData draft = new ApprovalDraftData.DraftData();
        draft.fileList.add(toFileBean(object));
        return draft;
    }
}
