package com.nj.wellsign.young.quill;

import java.util.UUID;

/** Names of the files the SDK writes for a graphic. */
public class FileNameUtil {

    /** The picture file of the graphic with this id: the id with the extension ".jpg". */
    public static String buildFileName(UUID uuid) {
        return uuid + ".jpg";
    }
}
