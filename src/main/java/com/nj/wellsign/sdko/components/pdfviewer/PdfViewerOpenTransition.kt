/*
 * A sealed set of four outcomes, so a when-expression over it must cover Closed, Skipped, Opened
 * with page-position data, and Failed carrying an error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

internal sealed interface PdfViewerOpenTransition {
    data object Closed : PdfViewerOpenTransition

    data object Skipped : PdfViewerOpenTransition

    data class Opened(
        val currentFileIndex: Int,
        val currentPage: Int,
        val totalPages: Int,
        val readerMode: Int,
    ) : PdfViewerOpenTransition

    data class Failed(
        val error: PDFViewerError,
    ) : PdfViewerOpenTransition
}
