/*
 * Holds an input box's behavior settings as one immutable value, with every field defaulted so
 * callers override only what they need.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Defaults give an editable single-line field, plain text display and a Done IME action.
 */
data class InputBoxConfig(
    val enabled: Boolean = true,
    val readOnly: Boolean = false,
    val singleLine: Boolean = true,
    val maxLines: Int = 1,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    val keyboardActions: KeyboardActions? = null,
    val clearFocusOnKeyboardDismiss: Boolean = false,
    val variant: Variant = Variant.Text
)
