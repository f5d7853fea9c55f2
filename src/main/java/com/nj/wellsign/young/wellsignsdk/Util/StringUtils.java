package com.nj.wellsign.young.wellsignsdk.Util;

/** Null-safe string checks of the signing SDK. */
public class StringUtils {

    /** True for null, "" and text of only white space. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().contentEquals(b);
    }
}
