package com.nj.wellsign.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.jallavio.framework.global.AppHelper;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.core.manager.OssClientManager;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.model.file.BaseFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Moves the old version's files to and from the object store: a head image or a converted office
 * file is put into the old-version bucket through the shared upload client of OssClientManager, and
 * a home list's file is fetched from it through the old-file client. The transfers that run off the
 * main thread answer their callbacks on the main thread, where the callers update their views.
 */
public class FileTransferUtils {

    private static Context appContext;

    private final Context context;
    private String filePath;
    private String fileId;
    private String newName;
    private String tag;

    /** The answer of an upload: the local path and the object's full address, or a failure. */
    public interface UploadCallback {
        void onUploadSuccess(String filePath, String fileUrl);

        void onUploadFailed();
    }

    /** The answer of a signature or seal upload: the object's name and its full address, or a failure. */
    public interface FileUploadListener {
        void onSuccess(String objectKey, String url);

        void onFailure();
    }

    public FileTransferUtils(Context context) {
        this.context = context;
    }

    /** An upload of a converted office file: its path, its import id and new name, and the tag of its import record. */
    public FileTransferUtils(Context context, String filePath, String fileId, String newName, String tag) {
        this.context = context;
        this.filePath = filePath;
        this.fileId = fileId;
        this.newName = newName;
        this.tag = tag;
    }

    /** The transfer client is set up before every upload with the caller's context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Puts the file at filePath into the old-version bucket (private object) under
     * "example/file/&lt;date&gt;/&lt;10 random chars&gt;/&lt;file name&gt;" and answers with its full address.
     * A missing file answers onUploadFailed without contacting the store.
     */
    public static void uploadFile(String filePath, UploadCallback callback) throws ClientException, ServiceException {
        uploadFile(filePath, StringUtils.random(10), callback);
    }

    /** As uploadFile, under "example/file/&lt;date&gt;/&lt;folder&gt;/&lt;file name&gt;". */
    private static void uploadFile(String filePath, String folder, UploadCallback callback) throws ClientException, ServiceException {
        File file = new File(filePath);
        if (!file.isFile()) {
            callback.onUploadFailed();
            return;
        }
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String objectName = "example/file/" + date + "/" + folder + "/" + file.getName();
        putPrivate(objectName, filePath);
        callback.onUploadSuccess(filePath, AliyunOssRepository.Companion.ensureOssUrlAbsolute(objectName));
    }

    /**
     * Puts the local file under the object name of remoteUrl (full address or object name) into the
     * old-version bucket off the main thread, answering the object's full address or a failure.
     */
    public static void uploadToRemote(Context context, String localUrl, String remoteUrl, com.nj.wellsign.callback.UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String objectName = AliyunOssRepository.Companion.ensureOssUrlRelative(remoteUrl);
                onMain(callback::onStart);
                try {
                    if (!new File(localUrl).isFile()) {
                        onMain(callback::onFailure);
                        return;
                    }
                    putPrivate(objectName, localUrl);
                    onMain(() -> callback.onSuccess(AliyunOssRepository.Companion.ensureOssUrlAbsolute(objectName)));
                } catch (ClientException | ServiceException e) {
                    Log.e("FileTransferUtils", "upload of " + localUrl + " failed", e);
                    onMain(callback::onFailure);
                }
            }
        }).start();
    }

    /**
     * Puts the file's local copy into the old-version bucket off the main thread, as uploadFile with
     * the file's UUID as the folder (the callers know their upload's answer by the UUID in it),
     * answering the object's full address or a failure.
     */
    public static void uploadToOss(Context context, BaseFile file, com.nj.wellsign.callback.UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMain(callback::onStart);
                try {
                    uploadFile(file.getLocalUrl(), file.getUUID(), new UploadCallback() {
                        @Override
                        public void onUploadSuccess(String path, String fileUrl) {
                            onMain(() -> callback.onSuccess(fileUrl));
                        }

                        @Override
                        public void onUploadFailed() {
                            onMain(callback::onFailure);
                        }
                    });
                } catch (ClientException | ServiceException e) {
                    Log.e("FileTransferUtils", "upload of " + file.getLocalUrl() + " failed", e);
                    onMain(callback::onFailure);
                }
            }
        }).start();
    }

    /**
     * Puts the local file under the object name of remoteUrl on the calling thread (not the main
     * thread); true once it is stored.
     */
    public static boolean transferFile(Context context, String remoteUrl, String localPath) {
        if (localPath == null || !new File(localPath).isFile()) {
            return false;
        }
        try {
            putPrivate(AliyunOssRepository.Companion.ensureOssUrlRelative(remoteUrl), localPath);
            return true;
        } catch (ClientException | ServiceException e) {
            Log.e("FileTransferUtils", "upload of " + localPath + " failed", e);
            return false;
        }
    }

    /** Puts a signature image under "example/signature/&lt;uid&gt;/&lt;10 random chars&gt;/&lt;fileName&gt;" on the calling thread. */
    public void uploadSignature(File file, String fileName, FileUploadListener listener) throws ClientException, ServiceException {
        uploadImage("signature", file, fileName, listener);
    }

    /** Puts a seal image under "example/seal/&lt;uid&gt;/&lt;10 random chars&gt;/&lt;fileName&gt;" on the calling thread. */
    public void uploadSeal(File file, String fileName, FileUploadListener listener) throws ClientException, ServiceException {
        uploadImage("seal", file, fileName, listener);
    }

    private static void uploadImage(String kind, File file, String fileName, FileUploadListener listener) throws ClientException, ServiceException {
        if (!file.isFile()) {
            listener.onFailure();
            return;
        }
        String uid = AppContext.userInfo != null ? AppContext.userInfo.getUid() : "default";
        String objectName = "example/" + kind + "/" + uid + "/" + StringUtils.random(10) + "/" + fileName;
        putPrivate(objectName, file.getAbsolutePath());
        listener.onSuccess(objectName, AliyunOssRepository.Companion.ensureOssUrlAbsolute(objectName));
    }

    /** Uploads the converted office file off the main thread; the outcome is logged with its tag. */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadFile(filePath, new UploadCallback() {
                        @Override
                        public void onUploadSuccess(String path, String fileUrl) {
                            Log.i("FileTransferUtils", "uploaded " + fileId + " (" + newName + ", " + tag + ") to " + fileUrl);
                        }

                        @Override
                        public void onUploadFailed() {
                            Log.e("FileTransferUtils", "no file to upload for " + tag + ": " + filePath);
                        }
                    });
                } catch (ClientException | ServiceException e) {
                    Log.e("FileTransferUtils", "upload of " + tag + " failed", e);
                }
            }
        }).start();
    }

    /** Downloads the file at remoteUrl to the local path of item, under its file name. */
    public static void download(Context context, String remoteUrl, BaseFile item, ProgressListener listener) {
        download(context, remoteUrl, item.getFileName(), item.getLocalUrl(), listener);
    }

    /**
     * Fetches the object at remoteUrl (full address or object name) from the old-version bucket
     * and writes it to localUrl off the main thread, telling the percentage read and the end on the
     * main thread.
     */
    public static void download(Context context, String remoteUrl, String fileName, String localUrl, ProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetObjectRequest request = new GetObjectRequest(bucket(), AliyunOssRepository.Companion.ensureOssUrlRelative(remoteUrl));
                File target = new File(localUrl);
                try {
                    GetObjectResult result = OssClientManager.INSTANCE.getOldFileClient().getObject(request);
                    long total = result.getContentLength();
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    try (InputStream input = result.getObjectContent(); OutputStream output = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            read += count;
                            if (total > 0) {
                                int progress = (int) (read * 100 / total);
                                onMain(() -> listener.onProgress(progress));
                            }
                        }
                    }
                    onMain(listener::onSuccess);
                } catch (ClientException | ServiceException | IOException e) {
                    Log.e("FileTransferUtils", "download of " + fileName + " failed", e);
                    target.delete();
                    onMain(listener::onFailure);
                }
            }
        }).start();
    }

    /** Runs a callback on the main thread. */
    private static void onMain(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    /** The old version's bucket of the build's environment. */
    private static String bucket() {
        return AppHelper.INSTANCE.isProduction() ? "example-production" : "example-development";
    }

    /** Puts the local file into the old-version bucket under objectName as a private object. */
    private static void putPrivate(String objectName, String localPath) throws ClientException, ServiceException {
        PutObjectRequest request = new PutObjectRequest(bucket(), objectName, localPath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", "private");
        request.setMetadata(metadata);
        OssClientManager.INSTANCE.uploadClient().putObject(request);
    }
}
