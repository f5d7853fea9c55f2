package com.nj.wellsign.features.reader

import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import kotlinx.coroutines.CoroutineScope

/**
 * Thin wrapper around [handleExit] that closes over [state], [model], and [onExit].
 */
internal class ExitHandler(
    private val state: PDFViewerState,
    private val model: DraftReaderViewModel,
    private val onExit: () -> Unit
) {
    /**
     * Each read builds a new lambda; the CoroutineScope receiver lets it pass to launch.
     */
    val invoke: suspend CoroutineScope.() -> Unit
        get() = { handleExit(state, model, onExit) }
}
