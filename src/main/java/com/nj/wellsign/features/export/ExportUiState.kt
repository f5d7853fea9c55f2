/*
 * Immutable state for the export screen, replaced by copying to change which sheet or dialog
 * shows.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.features.consume.DeductionSheetState

/**
 * A null or false field hides its sheet or dialog, and the auth dialog field holds the String
 * callback it runs.
 */
data class ExportUiState(
    val exportSheetState: ExportContent? = null,
    val showExportSelectionSheet: Boolean = false,
    val showForceRealNameOfTeamSealDialog: Boolean = false,
    val showRealNameSignAuthDialog: ((String) -> Unit)? = null,
    val showDeductionSheet: DeductionSheetState? = null,
    val showScannerExportSelectionSheet: ExportContent? = null
)
