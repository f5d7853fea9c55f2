/*
 * Forwards a header and footer request for the given pages to the WellSign SDK and returns its
 * success flag.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.bean.HeaderFooterInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

internal suspend fun addHeaderFooter(filePath: String, record: String, pages: List<HeaderFooterInfo>): Boolean {
    return WellSign.addPageHeaderFooter(filePath, record, pages)
}
