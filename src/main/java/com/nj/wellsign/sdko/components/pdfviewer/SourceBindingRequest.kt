package com.nj.wellsign.sdko.components.pdfviewer

/**
 * 单源绑定请求。
 */
internal data class SourceBindingRequest(
    val source: PDFViewerSource?,
    val readerMode: Int,
    val force: Boolean,
    val requestVersion: Int
)
