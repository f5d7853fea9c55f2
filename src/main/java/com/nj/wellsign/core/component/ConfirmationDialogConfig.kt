package com.nj.wellsign.core.component

import androidx.compose.ui.text.TextStyle

/**
 * Configuration for ConfirmationDialog.
 *
 * @param negativeText Text for the negative button
 * @param positiveText Text for the positive button
 * @param titleTextStyle Text style for the title
 * @param contentTextStyle Text style for the content message
 * @param negativeTextStyle Text style for the negative button
 * @param positiveTextStyle Text style for the positive button
 * @param negativeEnabled Whether the negative button is enabled
 * @param positiveEnabled Whether the positive button is enabled
 */
data class ConfirmationDialogConfig(
    val negativeText: String,
    val positiveText: String,
    val titleTextStyle: TextStyle,
    val contentTextStyle: TextStyle,
    val negativeTextStyle: TextStyle,
    val positiveTextStyle: TextStyle,
    val negativeEnabled: Boolean,
    val positiveEnabled: Boolean
)
