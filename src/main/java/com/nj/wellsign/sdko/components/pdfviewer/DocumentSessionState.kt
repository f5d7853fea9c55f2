/*
 * Tracks one document load session. It starts in the Idle phase with no source, key, progress or
 * error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class DocumentSessionState(
    val phase: PdfViewerSessionPhase = PdfViewerSessionPhase.Idle,
    val source: PDFViewerSource? = null,
    val sourceKey: String? = null,
    val loadProgress: Int? = null,
    val error: PDFViewerError? = null,
) {
    /**
     * Being in the Ready phase is not enough on its own, because a null source still reports not
     * ready.
     */
    val isReady: Boolean get() = phase == PdfViewerSessionPhase.Ready && source != null
}
