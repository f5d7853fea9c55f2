// Stands in for OpenCV (org.opencv): Utils.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/** Copies between Bitmaps and Mats (RGBA, 8 bits a channel). */
public final class Utils {
    private Utils() {
    }

    /** The bitmap's pixels as a CV_8UC4 Mat in R, G, B, A order. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] values = new int[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            values[i * 4] = (c >> 16) & 0xFF;
            values[i * 4 + 1] = (c >> 8) & 0xFF;
            values[i * 4 + 2] = c & 0xFF;
            values[i * 4 + 3] = c >>> 24;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, values);
    }

    /** Writes an 8-bit Mat of 1 (grey), 3 (RGB) or 4 (RGBA) channels into a bitmap of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        if (bitmap.getWidth() != width || bitmap.getHeight() != height || mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat and Bitmap differ in size, or the Mat is not 8 bits");
        }
        int channels = mat.channels();
        int[] values = new int[width * height * channels];
        mat.get(0, 0, values);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int base = i * channels;
            int r;
            int g;
            int b;
            int a = 255;
            if (channels == 1) {
                r = g = b = values[base];
            } else if (channels >= 3) {
                r = values[base];
                g = values[base + 1];
                b = values[base + 2];
                if (channels == 4) {
                    a = values[base + 3];
                }
            } else {
                throw new IllegalArgumentException("Mat with " + channels + " channels");
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
