/*
 * Holds one immutable snapshot of a PDF viewer session, covering phase, load state, source, file
 * lists and position, page counts, reader mode and error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

/**
 * The defaults give an idle session with no files or error. As a data class, it is changed by
 * making a copy with the new fields.
 */
data class PdfViewerSessionState(
    val phase: PdfViewerSessionPhase = PdfViewerSessionPhase.Idle,
    val loadState: PDFViewerLoadState = PDFViewerLoadState.Idle,
    val activeSource: PDFViewerSource? = null,
    val fileIdList: List<String> = emptyList(),
    val fileNameList: List<String> = emptyList(),
    val currentFileIndex: Int = 0,
    val currentFileId: String? = null,
    val activeSourceKey: String? = null,
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val readerMode: Int = 2,
    val error: PDFViewerError? = null,
)
