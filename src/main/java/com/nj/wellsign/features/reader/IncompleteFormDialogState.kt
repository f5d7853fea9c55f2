package com.nj.wellsign.features.reader

/**
 * UI state of the incomplete-form dialog, with its cancel and submit actions.
 */
data class IncompleteFormDialogState(
    val hasIncompleteHqForm: Boolean,
    val incompleteFormIndex: Int,
    val onCancel: () -> Unit,
    val onSubmit: () -> Unit,
)
