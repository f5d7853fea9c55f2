package com.nj.wellsign.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileIOUtils;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.FileCopyCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * File helpers of the older screens.
 */
public class FileUtils {

    /** A content uri other apps may read, through the app's file provider (as ShareUtil names it). */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** The last part of a path, with its extension. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A byte count as B, KB, MB or GB, with up to two decimals. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    /** Saves a picture into the phone's album as {@code <name>.jpg}; whether it was written. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Where imported files go: the signed-in user's import directory, a guest's otherwise. */
    public static String getImportDir() {
        return AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir;
    }

    /** The shared storage's root, which some file managers' addresses name "/external_storage_root". */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Writes the stream (a shared file's content) to path, its folders made as needed. */
    public static File writeToFile(String path, InputStream in) throws IOException {
        if (!FileIOUtils.writeFileFromIS(path, in)) {
            throw new IOException("cannot write " + path);
        }
        return new File(path);
    }

    /** Copies a file (replacing what stands at the target); whether it was copied. */
    public static boolean copyFile(String from, String to) {
        return com.blankj.utilcode.util.FileUtils.copy(from, to);
    }

    /** Copies a file and then tells the callback whether it was copied. */
    public static void copyFile(String from, String to, CompletionCallback callback) {
        if (copyFile(from, to)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /** Copies a file and then hands the callback the copy's path, or the failure. */
    public static void copyFile(String from, String to, FileCopyCallback callback) {
        if (copyFile(from, to)) {
            callback.onSuccess(to);
        } else {
            callback.onFailure(new IOException("cannot copy " + from + " to " + to));
        }
    }

    /**
     * Copies each file of from to the path at the same index of to, off the main thread; the callback hears on the
     * main thread once all are copied, or that one failed.
     */
    public static void copyFiles(final List<String> from, final List<String> to, final CompletionCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < from.size(); i++) {
                    if (!copyFile(from.get(i), to.get(i))) {
                        mainHandler.post(callback::onFailure);
                        return;
                    }
                }
                mainHandler.post(callback::onSuccess);
            }
        }).start();
    }
}
