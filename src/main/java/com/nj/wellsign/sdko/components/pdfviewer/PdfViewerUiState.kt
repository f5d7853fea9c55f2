package com.nj.wellsign.sdko.components.pdfviewer

/**
 * Immutable viewer snapshot grouped into four sub-states, each starting from its default instance.
 */
data class PdfViewerUiState(
	val document: DocumentSessionState = DocumentSessionState(),
	val navigation: FileNavigationState = FileNavigationState(),
	val overlay: OverlayState = OverlayState(),
	val derived: DerivedDataState = DerivedDataState(),
)
