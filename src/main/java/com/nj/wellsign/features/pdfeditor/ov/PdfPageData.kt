/*
 * Holds one editor page, with its image, document position, rotation and overlays, plus separate
 * selection flags for the editor and for cropping.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.Bitmap
import com.jallavio.framework.ktx.random

data class PdfPageData(
    val pageId: String = random(10),
    var bitmap: Bitmap? = null,
    var sortIndex: Int = 0,
    var rotation: Int = 0,
    var pageNumber: PageNumber? = null,
    var isChecked: Boolean = false,
    var watermark: Watermarks? = null,
    var isCroppingChecked: Boolean = false,
)
