/*
 * Pairs a page's height with the MuPDF quads matched on that page.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import androidx.annotation.Keep
import com.artifex.mupdf.fitz.Quad

@Keep
internal data class SearchMatchQuads(
    val pageHeight: Float,
    val quads: List<Quad>,
)
