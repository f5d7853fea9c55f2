package com.nj.wellsign.ui.camera.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The folders the camera screens keep their files in, under the app's own storage. */
public class CameraFileUtils {
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    /** The folder of one kind of file (thumbnails, photos, videos) under rootPath; made when missing. */
    public static String getFolderPath(Context context, int type, String rootPath) {
        String kind = type == TYPE_THUMBNAIL ? "thumbnail" : type == TYPE_VIDEO ? "video" : "image";
        File folder = new File(new File(context.getExternalFilesDir(null), rootPath), kind);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The files of the folder whose names end with suffix, the newest first; null for no folder. */
    public static List<File> listFiles(String folderPath, String suffix) {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix)) {
                list.add(file);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return list;
    }
}
