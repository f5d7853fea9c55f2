package com.nj.wellsign.features.pdfeditor.ov

/**
 * Both callbacks pair a PageNumber with an IntArray range: one reports a change, one concerns
 * drawing.
 */
interface IPageNumberService {
    fun onPageNumberChanged(pageNumber: PageNumber, range: IntArray)

    fun notifyDrawingPageNumber(pageNumber: PageNumber, pageRange: IntArray)
}
