/*
 * Renders a fixed-size numeric text field for one bound of a range setting and reports its content
 * to the caller. The shown text comes from a local TextFieldValue that is rebuilt only when
 * initialValue changes. Edits are not stored here; each edit is passed to onFilterTextValue with
 * true. A focus flag and keyboard visibility together drive an effect that reports the value with
 * false, substituting fallbackValue for empty text. Focus also switches the box between a
 * primary-colour border and a faint fill.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The opt-in is needed because WindowInsets.isImeVisible is an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FormSettingsRangeTextField(
    initialValue: Int,
    fallbackValue: Int,
    onFilterTextValue: (TextFieldValue, Boolean) -> Unit,
    enabled: Boolean,
    minWidth: Dp = 80.dp,
    modifier: Modifier? = null
) {
    // Keyed on initialValue, so a new value from the caller replaces any local state; for example,
    // 12 gives text "12" with the cursor at 2, and zero or negative values give empty text.
    var textFieldValue by remember(initialValue) {
        mutableStateOf(
            TextFieldValue(
                if (initialValue > 0) initialValue.toString() else "",
                selection = TextRange(
                    initialValue.toString().length,
                    initialValue.toString().length
                )
            )
        )
    }
    // Focus is kept in State so that both the effect keys and the box styling react to it.
    val isFocused = remember { mutableStateOf(false) }
    // This is read on every recomposition, so the effect below restarts whenever the keyboard
    // shows or hides.
    val isImeShow = WindowInsets.isImeVisible
    // When the keyboard is hidden while the field keeps focus, report the value (fallback if empty)
    LaunchedEffect(isFocused.value, isImeShow) {
        if (isFocused.value && !isImeShow) {
            // For example, empty text with fallbackValue 5 becomes "5"; copy keeps the existing
            // selection.
            val subValue = if (textFieldValue.text.length == 0) textFieldValue.copy(
                fallbackValue.toString()
            ) else textFieldValue
            onFilterTextValue(subValue, false)
        }
    }
    // A non-null modifier replaces both the focus border and the background, but the box stays
    // minWidth by 40dp.
    Box(
        modifier = Modifier.size(minWidth, 40.dp)
            .then(
                modifier ?: if (isFocused.value) Modifier.border(
                    1.dp,
                    Theme.color.primary,
                    RoundedCornerShape(6.dp)
                ) else Modifier.background(
                    if (enabled) Color(0x0A000000) else Color.Transparent,
                    RoundedCornerShape(6.dp)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The lambda is remembered so the same instance is passed to onFocusChanged on every
        // recomposition.
        val onFocusChange = remember {
            { focusState: FocusState ->
                isFocused.value = focusState.isFocused
            }
        }
        BasicTextField(
            value = textFieldValue,
            modifier = Modifier.fillMaxWidth()
                .alpha(if (enabled) 1f else 0.5f)
                .onFocusChanged(onFocusChange),
            enabled = enabled,
            textStyle = Theme.typography.fontSize16.copy(
                color = if (enabled) Theme.color.basicText else Theme.color.annotationText,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            cursorBrush = SolidColor(Theme.color.primary),
            onValueChange = remember(
                onFilterTextValue
            ) {
                { textFieldValue: TextFieldValue ->
                    onFilterTextValue(textFieldValue, true)
                }
            }
        )
    }
}
