package com.nj.wellsign.sdko.components.pdfviewer

/**
 * Overlays shown around the PDF canvas: an optional active dialog and an optional
 * riding stamp pane.
 */
data class OverlayState(
  val activeDialog: PDFViewerDialogState? = null,
  val ridingStampPane: RidingStampState? = null,
)
