package com.nj.wellsign.store;

import android.content.Context;

import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.network.ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * What the older version keeps on the phone of its signed-in users: the session token and each user's record;
 * and for approvals, on Parse: each signer's signature file of a workflow's file (class "flowSignData":
 * flowId, fileObjectId, userId, url of the uploaded file, localPath of the copy here, pinned) and the
 * files of approval drafts (class "flowDraftFile": workflowId, fileObjectId, userId, state 0 draft /
 * 1 submitted, file as JSON). The requests run on a thread of their own; the answers come on it.
 */
public final class LocalUserStore {
    private static final String MAP = "local_user_store";

    private LocalUserStore() {
    }

    /** Keeps (or, with null, forgets) the session token. */
    public static void saveToken(String token) {
        if (token == null) {
            PreferencesUtil.removeKey(MAP, "token");
        } else {
            PreferencesUtil.putString(MAP, "token", token);
        }
    }

    /** Keeps (or, with null, forgets) a user's record under the user's id. */
    public static void saveUserInfo(String uid, UserInfo userInfo) {
        if (userInfo == null) {
            PreferencesUtil.removeKey(MAP, "user_" + uid);
        } else {
            PreferencesUtil.putString(MAP, "user_" + uid, new Gson().toJson(userInfo));
        }
    }

    private static final String CLASS_SIGN = "flowSignData";
    private static final String CLASS_DRAFT = "flowDraftFile";

    /** One map (signer's uid -> local signature file) per file id asked for, in the same order. */
    public interface SignCallback {
        void onSuccess(List<Map<String, String>> signPaths);

        default void onError() {
        }
    }

    /** The local copies of a workflow's files, in the list's order. */
    public interface PathCallback {
        void onSuccess(List<String> filePathList);

        default void onError() {
        }
    }

    private static String uid() {
        return AppContext.userInfo == null ? "" : AppContext.userInfo.getUid();
    }

    private static ParseQuery<ParseObject> signQuery(long workflowId, String fileId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_SIGN);
        query.whereEqualTo("flowId", String.valueOf(workflowId));
        query.whereEqualTo("fileObjectId", fileId);
        return query;
    }

    /** The signature files kept here for the workflow's files (the pinned records). */
    public static void fetchSignRecords(final long workflowId, final List<String> fileIds, final SignCallback callback) {
        new Thread(() -> {
            List<Map<String, String>> signPaths = new ArrayList<>();
            try {
                for (String fileId : fileIds) {
                    Map<String, String> paths = new HashMap<>();
                    for (ParseObject record : signQuery(workflowId, fileId).fromLocalDatastore().find()) {
                        String path = record.getString("localPath");
                        if (path != null && new File(StringUtils.toFilePath(path)).isFile()) {
                            paths.put(record.getString("userId"), StringUtils.toFilePath(path));
                        }
                    }
                    signPaths.add(paths);
                }
            } catch (ParseException e) {
                callback.onError();
                return;
            }
            callback.onSuccess(signPaths);
        }).start();
    }

    /**
     * Every signer's signature of the workflow's files from the server, each fetched into this
     * workflow's folder and its record pinned with it.
     */
    public static void syncFiles(final Context context, final long workflowId, final List<String> fileIds, final SignCallback callback) {
        new Thread(() -> {
            List<Map<String, String>> signPaths = new ArrayList<>();
            try {
                for (String fileId : fileIds) {
                    Map<String, String> paths = new HashMap<>();
                    for (ParseObject record : signQuery(workflowId, fileId).find()) {
                        String userId = record.getString("userId");
                        String local = AppContext.rootDir + "/approval/" + workflowId + "/" + fileId + "/" + userId + ".sign";
                        if (!fetch(context, record.getString("url"), local)) {
                            callback.onError();
                            return;
                        }
                        record.put("localPath", StringUtils.toStoredPath(local));
                        record.pin();
                        paths.put(userId, local);
                    }
                    signPaths.add(paths);
                }
            } catch (ParseException e) {
                callback.onError();
                return;
            }
            callback.onSuccess(signPaths);
        }).start();
    }

    /** Downloads remoteUrl to localPath and waits for it; true once it is there. */
    private static boolean fetch(Context context, String remoteUrl, String localPath) {
        final boolean[] done = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        FileTransferUtils.download(context, remoteUrl, new File(localPath).getName(), localPath, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
                latch.countDown();
            }

            @Override
            public void onFailure() {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return done[0];
    }

    /**
     * Uploads the signed-in user's signature files (one list per file id, in order) and keeps each
     * as the user's record of that file in the workflow, on the server and pinned.
     */
    public static void uploadSignatures(final Context context, final List<List<String>> signPaths, final List<String> fileIds,
                                        final long workflowId, final ResultCallback callback) {
        new Thread(() -> {
            try {
                for (int i = 0; i < signPaths.size() && i < fileIds.size(); i++) {
                    for (String path : signPaths.get(i)) {
                        final String[] url = {null};
                        File file = new File(path);
                        new FileTransferUtils(context).uploadSignature(file, file.getName(), new FileTransferUtils.FileUploadListener() {
                            @Override
                            public void onSuccess(String objectKey, String fileUrl) {
                                url[0] = fileUrl;
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        if (url[0] == null) {
                            callback.onResult(false, "上传签字文件失败");
                            return;
                        }
                        List<ParseObject> found = signQuery(workflowId, fileIds.get(i)).whereEqualTo("userId", uid()).find();
                        ParseObject record = found.isEmpty() ? new ParseObject(CLASS_SIGN) : found.get(0);
                        record.put("flowId", String.valueOf(workflowId));
                        record.put("fileObjectId", fileIds.get(i));
                        record.put("userId", uid());
                        record.put("url", url[0]);
                        record.put("localPath", StringUtils.toStoredPath(path));
                        record.save();
                        record.pin();
                    }
                }
            } catch (Exception e) {
                callback.onResult(false, e.getMessage());
                return;
            }
            callback.onResult(true, "");
        }).start();
    }

    /** Whether the server holds the signed-in user's signature of every file of the workflow. */
    public static void verifyFiles(final long workflowId, final List<String> fileIds, final ResultCallback callback) {
        new Thread(() -> {
            try {
                for (String fileId : fileIds) {
                    if (signQuery(workflowId, fileId).whereEqualTo("userId", uid()).count() == 0) {
                        callback.onResult(false, fileId);
                        return;
                    }
                }
            } catch (ParseException e) {
                callback.onResult(false, e.getMessage());
                return;
            }
            callback.onResult(true, "");
        }).start();
    }

    /** Forgets the workflow's signature files kept here: the files and their pinned records. */
    public static void clearWorkflowCache(long workflowId) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_SIGN);
            query.whereEqualTo("flowId", String.valueOf(workflowId));
            for (ParseObject record : query.fromLocalDatastore().find()) {
                String path = record.getString("localPath");
                if (path != null) {
                    new File(StringUtils.toFilePath(path)).delete();
                }
                record.unpin();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A local copy of each file, in order: the one the file names while its update time in
     * updateTimeMap (file id -> time) is still the one it was fetched at, else fetched anew.
     */
    public static void prepareLocalFiles(final Context context, final List<FileListBean> files, final Map updateTimeMap,
                                         final PathCallback callback) {
        new Thread(() -> {
            List<String> paths = new ArrayList<>();
            for (FileListBean file : files) {
                Object time = updateTimeMap == null ? null : updateTimeMap.get(file.fileId);
                boolean current = file.localPath != null && new File(file.localPath).isFile()
                        && (time == null || String.valueOf(time).equals(file.updatetime));
                if (!current) {
                    String local = AppContext.rootDir + "/approval/files/" + file.fileId + ".pdf";
                    if (!fetch(context, file.fileUrl, local)) {
                        callback.onError();
                        return;
                    }
                    file.localPath = local;
                    if (time != null) {
                        file.updatetime = String.valueOf(time);
                    }
                }
                paths.add(file.localPath);
            }
            callback.onSuccess(paths);
        }).start();
    }

    /**
     * Keeps the draft's files as the signed-in user's, in the workflow (-1 for none) with their
     * state (0 draft, 1 submitted), on the server and pinned, and their import records locked in it
     * (the import lists and the approval file picker read the lock there); false when the server refused.
     */
    public static boolean saveDraftLocally(ApprovalDraftData.DraftData draftData, long workflowId, int state) {
        Gson gson = new Gson();
        try {
            for (FileListBean file : draftData.fileList) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_DRAFT);
                query.whereEqualTo("fileObjectId", file.fileId);
                query.whereEqualTo("userId", uid());
                List<ParseObject> found = query.find();
                ParseObject record = found.isEmpty() ? new ParseObject(CLASS_DRAFT) : found.get(0);
                record.put("workflowId", String.valueOf(workflowId));
                record.put("fileObjectId", file.fileId);
                record.put("userId", uid());
                record.put("state", state);
                record.put("file", gson.toJson(file));
                record.save();
                record.pin();
                lock(file.fileId, workflowId, state);
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /** The imported file's record ("myImport"): locked in the workflow (-1: unlocked), lockType the state. */
    private static void lock(String fileId, long workflowId, int state) throws ParseException {
        ParseObject imported = ParseQuery.getQuery("myImport").get(fileId);
        imported.put("isLocked", workflowId != -1);
        imported.put("lockType", state);
        imported.put("workFlowId", workflowId);
        imported.save();
        imported.pin();
    }

    /** Forgets the signed-in user's records of the draft's files, here and on the server, and unlocks their imports. */
    public static void removeDraftLocally(ApprovalDraftData.DraftData draftData) {
        List<String> fileIds = new ArrayList<>();
        for (FileListBean file : draftData.fileList) {
            fileIds.add(file.fileId);
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_DRAFT);
        query.whereContainedIn("fileObjectId", fileIds);
        query.whereEqualTo("userId", uid());
        remove(query);
        try {
            for (String fileId : fileIds) {
                lock(fileId, -1, 0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** Forgets the records of a workflow's files, here and on the server. */
    public static void removeWorkflow(long workflowId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_DRAFT);
        query.whereEqualTo("workflowId", String.valueOf(workflowId));
        remove(query);
    }

    private static void remove(ParseQuery<ParseObject> query) {
        try {
            for (ParseObject record : query.find()) {
                record.unpin();
                record.deleteEventually();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
