/*
 * Shows the receiving-email input as a full-width text field, so its text is read and filled
 * through the caller-owned TextFieldState.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nj.wellsign.core.component.CoreTextField

class ReceiveEmailFieldContent(
    private val emailState: TextFieldState
) {
    @Composable
    fun RowScope.renderEmailInput() {
        CoreTextField(
            modifier = Modifier.fillMaxWidth(),
            state = emailState,
            placeholder = "填写发票接收邮箱"
        )
    }
}
