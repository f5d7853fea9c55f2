/*
 * Declares the closed set of events for a PDF viewer: binding a source, open progress, success or
 * failure, page and file moves, reader mode, dialogs and riding-stamp loading or deletion. Because
 * the interface is sealed, a when over these actions can cover every case without an else branch.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal

sealed interface PdfViewerAction {
    /**
     * source is nullable, so a bind may carry no document; readerMode is a plain Int with no range
     * checked here.
     */
    data class BindSource(val source: PDFViewerSource?, val readerMode: Int) : PdfViewerAction
    data class SetSpecifiedSigners(val specifiedSigners: List<Contact>) : PdfViewerAction
    data object ShowRidingStampPane : PdfViewerAction
    data class RidingStampsLoaded(
        val fileId: String,
        val stamps: List<RidingSeal>
    ) : PdfViewerAction
    data class RidingStampDeleted(
        val sealId: String
    ) : PdfViewerAction
    data object DismissDialog : PdfViewerAction
    /**
     * progress is nullable, so an open can report activity without a numeric value.
     */
    data class OpenProgress(val progress: Int?) : PdfViewerAction
    data class OpenSucceeded(
        val source: PDFViewerSource,
        val fileNames: List<String>,
        val currentFileIndex: Int,
        val currentPage: Int,
        val totalPages: Int,
        val readerMode: Int
    ) : PdfViewerAction
    data class OpenFailed(
        val error: PDFViewerError,
        val readerMode: Int
    ) : PdfViewerAction
    data class FileSwitched(
        val fileId: String,
        val currentPage: Int,
        val totalPages: Int
    ) : PdfViewerAction
    data class PageChanged(val page: Int, val totalPages: Int) : PdfViewerAction
    data class ReaderModeChanged(val readerMode: Int) : PdfViewerAction
    data class ShowDialog(val dialog: PDFViewerDialogState) : PdfViewerAction
}
