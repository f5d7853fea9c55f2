package com.nj.wellsign.features.template

import b7.l_2
import bh.v_2
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import mk.FlowCollector

internal class FileTemplatePreviewEffectCollector(
    private val navController: l_2,
    private val state: PDFViewerState,
) : FlowCollector<FileTemplatePreviewEffect> {
    override suspend fun emit(value: FileTemplatePreviewEffect) {
        emitEffect(value)
    }

    private suspend fun emitEffect(effect: FileTemplatePreviewEffect) {
        // Only Back and RefreshPdfView are handled here; every other effect is ignored until it
        // gets its own branch.
        when (effect) {
            is FileTemplatePreviewEffect.Back -> v_2.N(navController)
            is FileTemplatePreviewEffect.RefreshPdfView -> state.refresh()
            else -> {}
        }
    }
}
