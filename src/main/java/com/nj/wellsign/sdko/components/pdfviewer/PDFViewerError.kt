/*
 * Error record pairing a numeric code and message with its PDFViewerSource.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class PDFViewerError(
    val code: Int,
    val message: String,
    val source: PDFViewerSource,
)
