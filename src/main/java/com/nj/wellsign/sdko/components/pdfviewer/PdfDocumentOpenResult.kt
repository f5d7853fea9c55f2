/*
 * Opening a document yields either Success, which pairs the source with a snapshot, or Failure,
 * which carries an error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

internal sealed interface PdfDocumentOpenResult {
    data class Success(
        val source: PDFViewerSource,
        val snapshot: PdfDocumentSnapshot,
    ) : PdfDocumentOpenResult

    data class Failure(
        val error: PDFViewerError,
    ) : PdfDocumentOpenResult
}
