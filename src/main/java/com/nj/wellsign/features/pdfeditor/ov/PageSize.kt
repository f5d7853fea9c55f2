/*
 * Preset page sizes as MuPDF rects at the origin, in PDF points; Undefined has zero size.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.artifex.mupdf.fitz.Rect

enum class PageSize(var rect: Rect) {
    A3(Rect(0F, 0F, 841.68F, 1190.56F)),
    A4(Rect(0F, 0F, 595.44F, 841.68F)),
    A5(Rect(0F, 0F, 420.84F, 595.44F)),
    B4(Rect(0F, 0F, 708.66F, 1000.63F)),
    B5(Rect(0F, 0F, 498.9F, 708.66F)),
    LETTER(Rect(0F, 0F, 612F, 792F)),
    LEGAL(Rect(0F, 0F, 612F, 1008F)),
    Undefined(Rect(0F, 0F, 0F, 0F))
}
