package com.nj.wellsign.young.verticalScreen.hq.manager.util;

import java.util.UUID;

/** Ids for the documents that the viewer opens. */
public class AppDmUtil {

    /** A random UUID whose dashes are replaced by the given separator. */
    public static String randomUUID(String separator) {
        return UUID.randomUUID().toString().replace("-", separator);
    }
}
