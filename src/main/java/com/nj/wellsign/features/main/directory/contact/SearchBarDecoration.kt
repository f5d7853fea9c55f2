/*
 * Decorates the editable search field. While the shared TextFieldState is empty, it draws a hint
 * in the annotation colour. It always draws the real field after that.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle

internal class SearchBarDecoration(
    private val state: TextFieldState,
    private val style: TextStyle
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Reading state.text here recomposes the decoration as the user types, so the hint
        // disappears with the first character.
        if (state.text.isEmpty()) {
            Text(
                text = "搜索手机号码、好签号、邮箱、名称",
                style = style.copy(color = Theme.color.annotationText)
            )
        }
        innerTextField()
    }
}
