/*
 * Holds the viewer UI state in a StateFlow and changes it only through dispatch, which runs the
 * reducer.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PdfViewerStore(initialState: PdfViewerUiState = PdfViewerUiState()) {

	private val _state = MutableStateFlow(initialState)

	val state: StateFlow<PdfViewerUiState> = _state.asStateFlow()

	/**
	 * Synchronized so concurrent dispatches never reduce from the same stale state and lose an
	 * update.
	 */
	@Synchronized
	fun dispatch(action: PdfViewerAction): PdfViewerReduceResult {
		val result = reducePdfViewerState(_state.value, action)
		_state.value = result.state
		return result
	}
}
