/*
 * Provides a numeric PIN entry that accepts only digits, up to length of them, and draws them
 * through PinCodeDecoration using the same state. A LaunchedEffect keyed on the text watches for
 * the input to reach full length and then passes the finished string to onCompleted.
 */
package com.nj.wellsign.core.component.realnamesign

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.byValue
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

/**
 * Passing a state from outside lets the caller read or clear the entered code. The default state
 * is remembered across recompositions.
 */
@Composable
fun PinCodeField(
    length: Int = 6,
    state: TextFieldState = rememberTextFieldState(),
    onCompleted: (String) -> Unit
) {
    // The key restarts the effect on every text change. With length 6, typing the sixth digit
    // calls onCompleted with "123456", and deleting a digit then typing it again calls it once
    // more.
    LaunchedEffect(state.text) {
        if (state.text.length == length) {
            onCompleted(state.text.toString())
        }
    }

    // The digit filter runs first and maxLength after it. Pasting "12a" keeps only "12". The real
    // text and cursor are transparent, so the decoration shows all input.
    BasicTextField(
        state = state,
        // 限制长度并只保留数字
        inputTransformation = InputTransformation.byValue { _, proposed ->
            proposed.filter { it.isDigit() }
        }.maxLength(length),
        textStyle = LocalTextStyle.current.copy(
            color = Color.Transparent
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        cursorBrush = SolidColor(Color.Transparent),
        decorator = PinCodeDecoration(
            length,
            state
        )
    )
}
