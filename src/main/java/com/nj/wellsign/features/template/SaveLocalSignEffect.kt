/*
 * Suspends until the PDF viewer state has saved its local sign object.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState

internal suspend fun SaveLocalSignEffect(state: PDFViewerState) {
    state.saveLocalSignObject()
}
