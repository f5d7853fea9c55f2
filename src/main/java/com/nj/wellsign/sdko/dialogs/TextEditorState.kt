package com.nj.wellsign.sdko.dialogs

/**
 * onResult receives the edited text, its ARGB colour and its alignment.
 */
data class TextEditorState(
    val initialText: String,
    val isTimestamp: Boolean,
    val onResult: (String, Int, Int) -> Unit
)
