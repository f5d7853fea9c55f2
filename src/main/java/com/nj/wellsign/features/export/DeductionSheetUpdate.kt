package com.nj.wellsign.features.export

import com.nj.wellsign.features.consume.DeductionSheetState

/**
 * Replaces only showDeductionSheet; `copy` keeps every other field.
 */
class DeductionSheetUpdate(
    private val state: DeductionSheetState,
) : (ExportUiState) -> ExportUiState {
    override fun invoke(updateUiState: ExportUiState): ExportUiState =
        updateUiState.copy(showDeductionSheet = state)
}
