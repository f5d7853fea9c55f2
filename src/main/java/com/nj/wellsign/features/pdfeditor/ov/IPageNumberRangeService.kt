package com.nj.wellsign.features.pdfeditor.ov

/**
 * Receives the changed page number range as an IntArray of integers.
 */
interface IPageNumberRangeService {
    fun onPageNumberRangeChanged(range: IntArray)
}
