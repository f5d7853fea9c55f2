package com.nj.wellsign.young.wellsignsdk.Util;

import android.text.TextUtils;
import android.view.Gravity;

/**
 * The text forms in which form settings travel: form ids per page ("root=pageIndex"), cross-page
 * ranges ("start,end", 0-based page indexes; none for every page), alignments and date types.
 */
public class TextTransformerUtils {

    /** The id of a form's copy on a page: its root id, "=", the page index. */
    public static String assembleFormId(String rootId, int pageIndex) {
        return rootId + "=" + pageIndex;
    }

    private static int[] crossRange(String crossPages) {
        if (TextUtils.isEmpty(crossPages)) {
            return null;
        }
        String[] parts = crossPages.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first page index that a cross-page seal covers (0 for every page). */
    public static int getCrossPageStart(String crossPages) {
        int[] range = crossRange(crossPages);
        return range == null ? 0 : range[0];
    }

    /** The last page index that a cross-page seal covers (the last page for every page). */
    public static int getCrossPageEnd(String crossPages, int pageCount) {
        int[] range = crossRange(crossPages);
        return range == null ? pageCount - 1 : Math.min(range[1], pageCount - 1);
    }

    /** How many pages a cross-page seal is cut across. */
    public static int getCrossPageCount(String crossPages, int pageCount) {
        return getCrossPageEnd(crossPages, pageCount) - getCrossPageStart(crossPages) + 1;
    }

    /** Which slice of a cross-page seal the page of the given index shows. */
    public static int getCrossPageIndex(String crossPages, int pageIndex) {
        return pageIndex - getCrossPageStart(crossPages);
    }

    /** The server's alignment text of a Gravity value. */
    public static String toStringAlignment(int alignment) {
        if (alignment == Gravity.CENTER) {
            return "center";
        }
        if (alignment == Gravity.END) {
            return "right";
        }
        return "left";
    }

    /** The Gravity value of the server's alignment text. */
    public static int toIntAlignment(String alignment) {
        if ("center".equalsIgnoreCase(alignment)) {
            return Gravity.CENTER;
        }
        if ("right".equalsIgnoreCase(alignment)) {
            return Gravity.END;
        }
        return Gravity.START;
    }

    /** The server's date format of a date field's text type (2 "yyyy/mm/dd", 3 "yyyy-mm-dd"). */
    public static String getDateType(int textType) {
        switch (textType) {
            case 2:
                return "yyyy/mm/dd";
            case 3:
                return "yyyy-mm-dd";
            default:
                return "yyyy年mm月dd日";
        }
    }
}
