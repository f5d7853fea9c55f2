package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers of the signing SDK: decoding, rotating, slicing, framing and saving images. */
public class BitmapUtil {

    /** Longest side of a page thumbnail rendered at the best quality. */
    private static final float THUMB_MAX_SIDE = 1024f;

    /**
     * The image of a form's content: a file path or base64 text (with or without a data: prefix).
     * With reqWidth and reqHeight 0 it is decoded at full size, else sampled down towards them.
     */
    public static Bitmap getBitmapNoRange(String content, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (new File(content).isFile()) {
            return reqWidth > 0 && reqHeight > 0 ? decodeSampledBitmap(content, reqWidth, reqHeight)
                    : BitmapFactory.decodeFile(content);
        }
        try {
            int comma = content.indexOf("base64,");
            byte[] bytes = Base64.decode(comma >= 0 ? content.substring(comma + 7) : content, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes a file sampled down by powers of two while it stays at least reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A copy of the bitmap turned by the given degrees (the bitmap itself for 0). */
    public static Bitmap rotateBitmap(float degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The rotation that a photo's EXIF data asks for, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Writes the bitmap to path: PNG for a ".png" path, else JPEG, unless format is given.
     * Returns whether it was written.
     */
    public static boolean saveImg(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        if (format == null) {
            format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap to name + "." + extension ("png" gives PNG, others JPEG). */
    public static boolean saveBitmap(Bitmap bitmap, String name, String extension) {
        return saveImg(bitmap, name + "." + extension,
                "png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    /**
     * The index-th of count equal vertical slices of the bitmap (left to right), as a riding seal
     * is cut across the pages.
     */
    public static Bitmap getSegmentationBitmapByIndex(Bitmap bitmap, int count, int index) {
        if (bitmap == null || count <= 0 || index < 0 || index >= count) {
            return null;
        }
        int width = bitmap.getWidth() / count;
        if (width <= 0) {
            return null;
        }
        int left = width * index;
        int sliceWidth = index == count - 1 ? bitmap.getWidth() - left : width;
        return Bitmap.createBitmap(bitmap, left, 0, sliceWidth, bitmap.getHeight());
    }

    /** A copy of the bitmap framed by a 2-pixel border of the given colour ("#RRGGBB"); none for no colour. */
    public static Bitmap addBitmapBorder(Bitmap bitmap, String color) {
        if (bitmap == null || TextUtils.isEmpty(color)) {
            return bitmap;
        }
        Bitmap framed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(framed);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(BaseUtil.getColorInt(color));
        canvas.drawRect(1f, 1f, framed.getWidth() - 1f, framed.getHeight() - 1f, paint);
        return framed;
    }

    /**
     * A signature with its text (time stamp) written under it: the text takes a quarter of the
     * height of the result.
     */
    public static Bitmap getTemplateTimestampImage(Bitmap sign, String text) {
        int width = sign.getWidth();
        int textHeight = Math.max(1, sign.getHeight() / 3);
        Bitmap result = Bitmap.createBitmap(width, sign.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sign, 0, 0, null);
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.7f);
            float textWidth = paint.measureText(text);
            if (textWidth > width) {
                paint.setTextSize(paint.getTextSize() * width / textWidth);
                textWidth = paint.measureText(text);
            }
            canvas.drawText(text, (width - textWidth) / 2f, sign.getHeight() + textHeight * 0.8f, paint);
        }
        return result;
    }

    /** The size of a page thumbnail: the page's size scaled so its longest side is at most 1024. */
    public static float[] getOutThumbSize(float pdfWidth, float pdfHeight) {
        float scale = Math.min(1f, THUMB_MAX_SIDE / Math.max(pdfWidth, pdfHeight));
        return new float[]{pdfWidth * scale, pdfHeight * scale};
    }

    /** The cut signature as a full-colour bitmap with transparency, ready for PNG. */
    public static Bitmap getImageToChange(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** A colour as "#RRGGBB". */
    public static String toHexEncoding(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** An image file for a PDF page: decoded, written to outPath as PNG (or JPEG when compress is allowed). */
    public static Bitmap convertBitmapForPDF(String imagePath, boolean allowCompress, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(imagePath);
        bitmap = rotateBitmap(degree, bitmap);
        saveImg(bitmap, outPath, allowCompress ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
        return bitmap;
    }

    /** A bitmap for a PDF page: written to outPath as JPEG of at most maxBytes (lowering quality). */
    public static Bitmap convertBitmapForPDF(Bitmap bitmap, int maxBytes, String outPath) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(outPath)) {
            out.writeTo(file);
        } catch (IOException e) {
            return bitmap;
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bitmap;
    }
}
