/*
 * Shows the placeholder "输入留言" in the theme's annotation color while the bound TextFieldState has
 * no text, and hides it once any character is entered; the editable field is composed in every
 * case.
 */
package com.nj.wellsign.features.reader

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text

class SubmitSignMessageDecoration(
    private val state: TextFieldState
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {

        // 输入为空时显示占位提示
        if (state.text.isEmpty()){
            Text(
                style = Theme.typography.fontSize17,
                text = "输入留言",
                color = Theme.color.annotationText,
            )
        }
        // The decorator must call this exactly once on every path, or the editable text field
        // never appears.
        innerTextField()
    }
}
