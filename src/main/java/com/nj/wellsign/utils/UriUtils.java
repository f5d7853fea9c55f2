package com.nj.wellsign.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/** Files shared into the older main screen: a file or content Uri as a local path, and whether a file is a picture. */
public final class UriUtils {

    private UriUtils() {
    }

    /** The local path of a shared Uri (a content Uri's stream is copied to the cache first); null when it cannot be read. */
    public static String getPathFromUri(Context context, Uri uri) {
        File file = com.blankj.utilcode.util.UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Whether the file at path is a picture (by its content, not its name). */
    public static boolean isImageFile(String path) {
        return ImageUtils.isImage(path);
    }
}
