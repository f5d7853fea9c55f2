/*
 * Bundles an optional action with effect and external-event lists, all empty by default.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class PdfViewerEventMapResult(
    val action: PdfViewerAction? = null,
    val effects: List<PdfViewerEffect> = emptyList(),
    val externalEvents: List<PdfViewerExternalEvent> = emptyList(),
)
