package com.nj.wellsign.sdko.dialogs

/**
 * onResult receives the edited text and two flags.
 */
data class TextEditorState(
    val initialText: String,
    val isTimestamp: Boolean,
    val onResult: (String, Boolean, Boolean) -> Unit
)
