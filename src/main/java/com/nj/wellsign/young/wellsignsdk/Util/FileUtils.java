package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the signing SDK. */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the directory (and its parents); true if it exists afterwards. */
    public static boolean createNewDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file if it exists; true if it existed. */
    public static boolean isFileExistOnDelete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        file.delete();
        return true;
    }

    /** Writes the whole stream to the file at path (made with its directories). */
    public static void writeFromInput(String path, InputStream in) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Writes the bitmap to path as PNG. */
    public static void bitmap2Path(Bitmap bitmap, String path) {
        BitmapUtil.saveImg(bitmap, path, Bitmap.CompressFormat.PNG);
    }
}
