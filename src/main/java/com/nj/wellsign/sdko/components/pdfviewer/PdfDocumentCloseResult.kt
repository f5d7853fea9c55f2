/*
 * Closing a document ends in either Success with its source or Failure with an error, and both
 * cases may carry a nullable WSResult.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.bean.WSResult

internal sealed interface PdfDocumentCloseResult {
    data class Success(
        val source: PDFViewerSource,
        val sdkResult: WSResult?,
    ) : PdfDocumentCloseResult

    data class Failure(
        val error: PDFViewerError,
        val sdkResult: WSResult?,
    ) : PdfDocumentCloseResult
}
