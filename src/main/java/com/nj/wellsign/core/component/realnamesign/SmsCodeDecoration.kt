/*
 * Shows a light "输入验证码" hint over an SMS-code field while the field's text state holds no
 * characters, then draws the field itself.
 */
package com.nj.wellsign.core.component.realnamesign

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

/** 短信验证码输入框的占位提示装饰。 */
internal class SmsCodeDecoration(private val state: TextFieldState) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // The hint reads the shared state directly, so it disappears as soon as one character is
        // typed.
        if (state.text.isEmpty())
            Text(
                text = "输入验证码", color = Theme.color.annotationText, fontWeight = FontWeight.Light,
                style = Theme.typography.fontSize17
            )
        innerTextField()
    }
}
