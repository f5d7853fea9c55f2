package com.nj.wellsign.core.utils.ov;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * String checks for file names, links and URL parameters.
 */
public class StringUtil {

    /** The characters a file name may not hold: \ / : * ? " < > | */
    private static final Pattern SPECIAL_CHARACTERS = Pattern.compile("[\\\\/:*?\"<>|]");

    public static boolean containSpecialCharacters(String text) {
        return text != null && SPECIAL_CHARACTERS.matcher(text).find();
    }

    public static String deleteSpecialCharacters(String text) {
        return text == null ? "" : SPECIAL_CHARACTERS.matcher(text).replaceAll("");
    }

    /** URL-encodes text as UTF-8 for a query parameter; null gives an empty string. */
    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static boolean isHttpUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
