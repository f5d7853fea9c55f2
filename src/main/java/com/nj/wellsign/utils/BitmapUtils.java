package com.nj.wellsign.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Bitmaps of the older contact lists.
 */
public class BitmapUtils {

    private static final int[] AVATAR_COLORS = {
            Color.parseColor("#4A90E2"), Color.parseColor("#50B68C"), Color.parseColor("#F5A623"),
            Color.parseColor("#E2574C"), Color.parseColor("#9B6BD9")};

    /**
     * A round avatar for a contact without a picture: the last character of the name (else of the
     * phone) in white on a colour that the phone's last digit picks, so one contact keeps one colour.
     */
    public static Bitmap createAvatar(String name, String phone, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int digit = TextUtils.isEmpty(phone) ? 0 : Character.digit(phone.charAt(phone.length() - 1), 10);
        paint.setColor(AVATAR_COLORS[Math.max(digit, 0) % AVATAR_COLORS.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        String source = TextUtils.isEmpty(name) ? phone : name;
        if (!TextUtils.isEmpty(source)) {
            String text = source.substring(source.length() - 1);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.45f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        }
        return bitmap;
    }
}
