package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

// Reorders the pages of the file at sourcePath (opened with password) into the given order.
class SortPagesLambda(private val sourcePath: String, private val password: String, private val pageOrder: IntArray) {
    /**
     * Any exception thrown by WellSign.sortPage reaches the caller, since nothing is caught here.
     */
    operator fun invoke() {
        WellSign.sortPage(sourcePath, password, pageOrder)
    }
}
