/*
 * Provides file helpers: copying a bundled asset into a directory, reading a file's size, and
 * asking the WellSign SDK for a PDF's page count. Failures while copying or counting pages are
 * printed and swallowed, and the page count then falls back to 0.
 */
package com.nj.wellsign.core.utils.ov;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jallavio.framework.global.AppHelper;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 保存从 assets 拷贝到 SD卡中
     *
     * @param fileName
     */
    public static void copyAssetsFile2Phone(String fileName, String file_path) {
        try {
            AssetManager assetManager = AppHelper.INSTANCE.getApplication().getAssets();
            InputStream inputStream = assetManager.open(fileName);
            File file = new File(file_path + File.separator + fileName);
            // An existing file with content is left as it is, so a changed asset is not copied
            // again. A zero-length file at the target path is overwritten.
            if (!file.exists() || file.length() == 0) {
                FileOutputStream fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                inputStream.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getFileSize(String path) {
        // Returns -1 for a null or empty path, a missing path or a directory. Because a real
        // length is at least 0, -1 never clashes with an actual size.
        if (TextUtils.isEmpty(path)) return -1;
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) return file.length();
        }

        return -1;
    }


    /**
     * 获取pdf文件页数
     *
     * @param sourcefilePath
     * @return 页数
     */
    public static int getPdfFilePageNum(String sourcefilePath, String sourceFileName) {
        try {
            int pagesnum = WellSign.getFilePageCount(sourcefilePath, sourceFileName);

            return pagesnum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
