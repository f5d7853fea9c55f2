package com.nj.wellsign.sdko.components.pdfviewer

/**
 * The resolved form of an open request.
 *
 * - [Skipped]: do nothing for this request.
 * - [Invalid]: the request cannot proceed; carries the failure to surface.
 * - [Proceed]: a source ready for the open attempt.
 */
sealed interface OpenRequestResolution {
  /** Nothing to do for this request. */
  data object Skipped : OpenRequestResolution

  /** The request cannot proceed; [error] carries the presentable failure. */
  data class Invalid(
    val error: PDFViewerError,
  ) : OpenRequestResolution

  /** A source ready for the open attempt. */
  data class Proceed(
    val source: PDFViewerSource,
  ) : OpenRequestResolution
}
