package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Small helpers of the signing SDK: ids, base64 images, colours and the "x,y,w,h" strings. */
public class BaseUtil {

    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random id of the given length, from digits and letters. */
    public static String genRandomNum(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /** A new key for one entry of a PDF's metadata. */
    public static String createMetaDataKey() {
        return "WS_" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The grid key of a multi-sign cell: "page,line,row". */
    public static String createPRCString(int page, int line, int row) {
        return page + "," + line + "," + row;
    }

    public static String bitmapToBase64(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        byte[] bytes = Base64.decode(comma >= 0 ? base64.substring(comma + 7) : base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** "x,y,width,height" (any count) to its numbers. */
    public static Float[] changeStringToFloat(String value) {
        List<String> parts = strToList(value);
        Float[] result = new Float[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            result[i] = Float.parseFloat(parts.get(i));
        }
        return result;
    }

    /** The comma-separated values of a string, trimmed; empty for null or "". */
    public static List<String> strToList(String value) {
        List<String> list = new ArrayList<>();
        if (value == null || value.trim().isEmpty()) {
            return list;
        }
        for (String part : value.split(",")) {
            list.add(part.trim());
        }
        return list;
    }

    /** The size of an image of bitmapWidth x bitmapHeight scaled to fit a cell of width x height, ratio kept. */
    public static float[] checkSignInGridSize(float bitmapWidth, float bitmapHeight, float width, float height) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return new float[]{width, height};
        }
        float scale = Math.min(width / bitmapWidth, height / bitmapHeight);
        return new float[]{bitmapWidth * scale, bitmapHeight * scale};
    }

    /** A colour as "#AARRGGBB". */
    public static String getColorHexString(int color) {
        return String.format("#%08X", color);
    }

    /** A colour string ("#RRGGBB" or "#AARRGGBB") as its int; black when there is none. */
    public static int getColorInt(String color) {
        if (color == null || color.isEmpty()) {
            return Color.BLACK;
        }
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Date subtractDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }
}
