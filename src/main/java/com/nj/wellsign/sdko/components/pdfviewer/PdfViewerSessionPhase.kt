/*
 * Names the lifecycle phases stored in a viewer session's document state.
 */
package com.nj.wellsign.sdko.components.pdfviewer

enum class PdfViewerSessionPhase {
    Idle,
    Opening,
    Ready,
    Failed,
    Closing,
}
