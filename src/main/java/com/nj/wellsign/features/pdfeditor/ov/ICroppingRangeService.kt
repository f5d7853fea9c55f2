package com.nj.wellsign.features.pdfeditor.ov

/**
 * Receives the new crop range as a PageRange, a custom IntArray, or either null.
 */
interface ICroppingRangeService {
    fun onCropRangeChanged(range: PageRange?, customRange: IntArray?)
}
