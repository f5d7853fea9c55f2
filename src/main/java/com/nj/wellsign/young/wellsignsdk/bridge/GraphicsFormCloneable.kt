/*
 * Treats a form as cloned when its repeatPages spec is non-empty and, parsed against its page
 * index and the document page count, yields more than one page.
 */
@file:JvmName("GraphicsFormCloneable")

package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.features.reader.PageRangeMapper
import com.nj.wellsign.young.quill.GraphicsHqForm

fun GraphicsHqForm.isCloned(): Boolean {
    val repeatPages = hqFormDetail.repeatPages
    return !repeatPages.isNullOrEmpty()
            && PageRangeMapper.parsePageRange(
        repeatPages,
        pageView.pageIndex,
        pageView.mDocViewer.mDocOpt.mupdfDocument.countPages()
    ).size > 1
}
