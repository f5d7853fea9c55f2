// Stand-in for MuPDF's fitz AndroidDrawDevice: draws pages into a Bitmap whose top-left pixel is
// (xOrigin, yOrigin) of device space; Page.run does the drawing through pdfbox-android.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.Page;

public class AndroidDrawDevice extends NativeDevice {
    public final Bitmap bitmap;
    public final int xOrigin;
    public final int yOrigin;

    public AndroidDrawDevice(Bitmap bitmap, int xOrigin, int yOrigin) {
        this.bitmap = bitmap;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
    }

    /** The scale that fits the whole page into fitW x fitH pixels, keeping its aspect ratio. */
    public static Matrix fitPage(Page page, int fitW, int fitH) {
        float scale = Math.min(fitW / page.getPdfWidth(), fitH / page.getPdfHeight());
        return new Matrix(scale, 0, 0, scale, 0, 0);
    }
}
