/*
 * Draws placeholder text in the decoration slot of a BasicTextField and then draws the field's
 * inner text. It reads the TextFieldState it shares with that field to decide whether the
 * placeholder shows.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Shows the search placeholder while the field is empty.
 */
internal class SearchFieldDecoration(
    private val state: TextFieldState,
    private val placeholderStyle: TextStyle
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Reading state.text here ties the placeholder to composition, so clearing the field
        // brings the placeholder back straight away.
        if (state.text.isEmpty()) {
            Text(
                text = "搜索",
                style = placeholderStyle.copy(color = Theme.color.annotationText)
            )
        }
        innerTextField()
    }

}
