/*
 * Initializes the PDF library once per process. It stores an auth key in MuConst and builds a
 * directory tree under a "wellsign" root, publishing each directory path through static fields of
 * Constant. The static flag isPdfLibraryOk makes repeated initMuWithKey calls return at once until
 * closeDocument clears it. reInitPath rebuilds the directories without touching the key or the
 * flag. openDocument starts an activity with the file path as an extra.
 */
package com.nj.wellsign.young.verticalScreen.pdflibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.artifex.mupdf.fitz.MuConst;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import java.io.File;

public class HQPDF {
    /**
     * Process-wide flag: set only after initPath finishes without throwing, and cleared only by
     * closeDocument.
     */
    static public boolean isPdfLibraryOk;


    static public boolean initMuWithKey(Context context, String mukey) {
        // Once set, a later call returns true without storing the new key.
        if (isPdfLibraryOk) return true;
        try {
            MuConst.authCode = mukey;
            initPath(context);
            isPdfLibraryOk = true;
        } catch (Exception e) {
            // If initPath throws, authCode already holds the new key but the flag stays false, so
            // the method returns false and the next call retries.
            e.printStackTrace();
        }
        return isPdfLibraryOk;
    }


    private static void initPath(Context context) {
        // Internal storage is chosen only when external storage is both unmounted and removable;
        // in every other case the app's external files directory is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            Constant.ROOT_PATH = context.getFilesDir().getPath() + "/wellsign";
        } else {
            Constant.ROOT_PATH = context.getExternalFilesDir(null).getPath() + "/wellsign";
        }

        File rootPaHtFile = new File(Constant.ROOT_PATH);
        if (!rootPaHtFile.exists()) {
            // The result of mkdirs is ignored, so a failed creation goes unnoticed here.
            rootPaHtFile.mkdirs();
        }

        // cachePath must be assigned before the two cache subpaths below, which are built from it.
        Constant.cachePath = Constant.ROOT_PATH + "/cache";
        File cachePathfile = new File(Constant.cachePath);
        if (!cachePathfile.exists()) {
            cachePathfile.mkdirs();
        }

        Constant.addSignPath = Constant.ROOT_PATH + "/addsigndata";
        File addSignPathFile = new File(Constant.addSignPath);
        if (!addSignPathFile.exists()) {
            addSignPathFile.mkdirs();
        }

        Constant.addSignCachePath = Constant.cachePath + "/addsign";
        File addSignCachePathFile = new File(Constant.addSignCachePath);
        if (!addSignCachePathFile.exists()) {
            addSignCachePathFile.mkdirs();
        }


        Constant.addSealPath = Constant.ROOT_PATH + "/addsealdata";
        File addSealPathFile = new File(Constant.addSealPath);
        if (!addSealPathFile.exists()) {
            addSealPathFile.mkdirs();
        }

        Constant.addSealCachePath = Constant.cachePath + "/addseal";
        File addSealCachePathFile = new File(Constant.addSealCachePath);
        if (!addSealCachePathFile.exists()) {
            addSealCachePathFile.mkdirs();
        }
    }


    /**
     * Repeats the directory setup, for example after storage state changes, without checking or
     * changing isPdfLibraryOk.
     */
    public static void reInitPath(Context context) {
        initPath(context);
    }

    // 打开文档
    static public void openDocument(String localpath, Activity activity) {
        Intent intent = new Intent();
        // The target activity receives the path under the extra key "filePath".
        intent.putExtra("filePath", localpath);
        activity.startActivity(intent);
    }

    static public void closeDocument() {
        // Only resets the flag, so the next initMuWithKey call sets the key and rebuilds the
        // directories again.
        isPdfLibraryOk = false;
    }

}
