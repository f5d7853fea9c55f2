package com.nj.wellsign.sdko.components.pdfviewer

/**
 * The result of one open step.
 *
 * - [Skipped]: the step was skipped.
 * - [Opened]: the step opened and produced a [PdfDocumentSnapshot].
 * - [Failed]: the step failed, carrying a presentable [PDFViewerError].
 */
sealed interface OpenStepResult {
  /** The step was skipped. */
  data object Skipped : OpenStepResult

  /** The step opened cleanly, producing [snapshot]. */
  data class Opened(
    val snapshot: PdfDocumentSnapshot,
  ) : OpenStepResult

  /** The step failed with a presentable [error]. */
  data class Failed(
    val error: PDFViewerError,
  ) : OpenStepResult
}
