package com.nj.wellsign.features.reader

import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import kotlinx.coroutines.CoroutineScope

/**
 * Thin wrapper around [handleStartSign] that closes over [state], [model], and [onStartSign].
 */
internal class StartSignHandler(
    private val state: PDFViewerState,
    private val model: DraftReaderViewModel,
    private val onStartSign: (Any?) -> Unit
) {
    /**
     * Matches the block type launch takes; every read yields a fresh lambda over these fields.
     */
    val invoke: suspend CoroutineScope.() -> Unit
        get() = { handleStartSign(state, model, onStartSign) }
}
