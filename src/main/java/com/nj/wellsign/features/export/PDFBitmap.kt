/*
 * Mutable holder pairing an optional bitmap with a page index and a selection flag.
 */
package com.nj.wellsign.features.export

import android.graphics.Bitmap

data class PDFBitmap(
    var isSelected: Boolean = false,
    var bitmap: Bitmap? = null,
    var pageIndex: Int = 0,
)
