/*
 * Records one keyword hit: the keyword, its corners, its page index, and the page height, which
 * defaults to 0.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.PointF

data class PdfTextSearchMatch(
    val searchKeyword: String,
    val lowerLeft: PointF,
    val upperRight: PointF,
    val pageIndex: Int,
    val pageHeight: Float = 0f,
)
