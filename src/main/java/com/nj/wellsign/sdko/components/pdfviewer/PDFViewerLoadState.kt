/*
 * Load states for the PDF view: idle, loading, ready or error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

/**
 * PDF 视图加载状态
 */
sealed interface PDFViewerLoadState {
    data object Idle : PDFViewerLoadState
    /**
     * Progress is nullable, so it may be absent.
     */
    data class Loading(val progress: Int?) : PDFViewerLoadState
    data object Ready : PDFViewerLoadState
    data class Error(val error: PDFViewerError) : PDFViewerLoadState
}
