/*
 * Consumes preview effects as a flow collector. A Back effect pops the navigation back stack, a
 * RefreshPdfView effect refreshes the PDF viewer, and any other effect is ignored.
 */
package com.nj.wellsign.features.template

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import kotlinx.coroutines.flow.FlowCollector

internal class FileTemplatePreviewEffectCollector(
    private val navController: NavBackStack<NavKey>,
    private val state: PDFViewerState,
) : FlowCollector<FileTemplatePreviewEffect> {
    override suspend fun emit(value: FileTemplatePreviewEffect) {
        emitEffect(value)
    }

    private suspend fun emitEffect(effect: FileTemplatePreviewEffect) {
        // Back uses removeLastOrNull, so an empty back stack is left unchanged rather than
        // throwing.
        when (effect) {
            is FileTemplatePreviewEffect.Back -> navController.removeLastOrNull()
            is FileTemplatePreviewEffect.RefreshPdfView -> state.refresh()
            else -> {}
        }
    }
}
