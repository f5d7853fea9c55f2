package com.nj.wellsign.features.reader

import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import kotlinx.coroutines.CoroutineScope

/**
 * Thin wrapper around [handleExport] that closes over [state], [model], [exportModel], and [onExport].
 */
internal class ExportHandler(
    private val state: PDFViewerState,
    private val model: DraftReaderViewModel,
    private val exportModel: ExportViewModel,
    private val onExport: (Any?) -> Unit
) {
    /**
     * The four fields are fixed at construction; each access returns a new lambda, never equal by
     * identity.
     */
    val invoke: suspend CoroutineScope.() -> Unit
        get() = { handleExport(state, model, exportModel, onExport) }
}
