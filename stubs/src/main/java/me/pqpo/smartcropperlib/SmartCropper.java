// Stands in for SmartCropper (me.pqpo.smartcropperlib): SmartCropper.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

/**
 * Finds the document in a photo: the bounding box of the pixels that stand out (in brightness) from
 * the image's border, as four corners (left-top, right-top, right-bottom, left-bottom) in bitmap
 * pixels; the whole image when nothing stands out.
 */
public final class SmartCropper {
    private static final int SAMPLE = 256;
    private static final int DIFFERENCE = 40;

    private SmartCropper() {
    }

    public static Point[] scan(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, SAMPLE / (float) Math.max(width, height));
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        if (small != bitmap) {
            small.recycle();
        }
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }
        long borderSum = 0;
        int borderCount = 0;
        for (int x = 0; x < w; x++) {
            borderSum += luma[x] + luma[(h - 1) * w + x];
            borderCount += 2;
        }
        for (int y = 0; y < h; y++) {
            borderSum += luma[y * w] + luma[y * w + w - 1];
            borderCount += 2;
        }
        int border = (int) (borderSum / borderCount);
        int[] rowHits = new int[h];
        int[] colHits = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma[y * w + x] - border) > DIFFERENCE) {
                    rowHits[y]++;
                    colHits[x]++;
                }
            }
        }
        // A row or column counts when at least 2 % of it stands out, so specks do not stretch the box.
        int top = first(rowHits, Math.max(1, w / 50));
        int bottom = last(rowHits, Math.max(1, w / 50));
        int left = first(colHits, Math.max(1, h / 50));
        int right = last(colHits, Math.max(1, h / 50));
        if (top < 0 || left < 0 || bottom <= top || right <= left) {
            return corners(0, 0, width - 1, height - 1);
        }
        return corners(Math.round(left / scale), Math.round(top / scale),
                Math.min(width - 1, Math.round((right + 1) / scale)), Math.min(height - 1, Math.round((bottom + 1) / scale)));
    }

    private static int first(int[] hits, int minimum) {
        for (int i = 0; i < hits.length; i++) {
            if (hits[i] >= minimum) {
                return i;
            }
        }
        return -1;
    }

    private static int last(int[] hits, int minimum) {
        for (int i = hits.length - 1; i >= 0; i--) {
            if (hits[i] >= minimum) {
                return i;
            }
        }
        return -1;
    }

    private static Point[] corners(int left, int top, int right, int bottom) {
        return new Point[]{new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom)};
    }
}
