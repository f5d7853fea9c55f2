package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

// Writes the pages of sourcePath to targetPath in the given order.
private class SortPagesLambda(private val sourcePath: String, private val targetPath: String, private val pageOrder: IntArray) {
    /**
     * Any exception thrown by WellSign.sortPage reaches the caller, since nothing is caught here.
     */
    operator fun invoke() {
        WellSign.sortPage(sourcePath, targetPath, pageOrder)
    }
}
