/*
 * Extension helpers choose the file a viewer source opens first and turn an optional SDK result
 * into a viewer error tied to that source.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.bean.WSResult

internal fun PDFViewerSource?.getInitialFileId(): String? =
    (this?.fileIds ?: emptyList()).getOrNull(getInitialFileIndex())

internal fun PDFViewerSource?.getInitialFileIndex(): Int {
    if (this == null) return 0
    val ids = fileIds
    if (ids.isEmpty()) return 0
    // Local always opens index 0; RemoteBatch clamps openIndex, so 5 with three ids gives 2.
    return when (this) {
        is PDFViewerSource.Local -> 0
        is PDFViewerSource.RemoteBatch -> openIndex.coerceIn(0, ids.lastIndex)
    }
}

internal fun WSResult?.toViewerError(source: PDFViewerSource): PDFViewerError =
    PDFViewerError(
        // 9 is the fallback code when there is no result
        code = this?.code ?: 9,
        message = this?.message?.ifBlank { "PDF 操作失败，请稍后重试" } ?: "PDF 操作失败，请稍后重试",
        source = source
    )
