/*
 * Public mutable fields for one page thumbnail: page number, selection and data flags, and two
 * bitmaps.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.Bitmap;

public class VerticalThumbnailInfo {
    public int pageNum;
    public boolean isSelected;
    public Bitmap pdfBackgroundBitmap;
    public boolean haveSavedData;
    public boolean haveUnsavedData;
    public Bitmap showBitmap;
}
