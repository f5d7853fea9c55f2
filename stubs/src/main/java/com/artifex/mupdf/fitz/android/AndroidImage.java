// Stand-in for MuPDF's fitz AndroidImage: a Bitmap (with an optional mask) to place on a page.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;

public class AndroidImage {
    public final Bitmap bitmap;
    public final Bitmap mask;

    public AndroidImage(Bitmap bitmap, Bitmap mask) {
        this.bitmap = bitmap;
        this.mask = mask;
    }
}
