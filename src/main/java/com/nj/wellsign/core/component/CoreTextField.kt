package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

/** The text style of the app's input fields when the caller gives none. */
private val defaultFieldTextStyle: TextStyle
    /**
     * A composable getter, so it is read from Theme again at each call and can serve as a default
     * argument of the composables below.
     */
    @Composable get() = Theme.typography.fontSize16.copy(color = Theme.color.primaryText)

/** Shows [placeholder] in the annotation colour while [state] is empty, then the field itself. */
@Composable
private fun PlaceholderBox(state: TextFieldState, placeholder: String, textStyle: TextStyle, innerTextField: @Composable () -> Unit) {
    Box(contentAlignment = Alignment.CenterStart) {
        // An empty placeholder adds no Text at all, and the hint disappears as soon as the state
        // holds one character. It sits in the same Box as the inner field, under it, and is
        // aligned to the start and centred vertically.
        if (state.text.isEmpty() && placeholder.isNotEmpty()) {
            Text(placeholder, style = textStyle.copy(color = Theme.color.annotationText), maxLines = 1)
        }
        // The decorator must call the inner field exactly once, so it is called whether or not the
        // placeholder shows.
        innerTextField()
    }
}

/** A single-line input bound to a [TextFieldState], with a placeholder; [onImeAction] runs on the keyboard action. */
@Composable
fun CoreTextField(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    placeholder: String = "",
    textStyle: TextStyle = defaultFieldTextStyle,
    enabled: Boolean = true,
    inputTransformation: InputTransformation? = null,
    outputTransformation: OutputTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onImeAction: (() -> Unit)? = null,
) {
    // A given onImeAction replaces the keyboard action's default handling, whose callback it
    // ignores; with null the field keeps its default behaviour.
    BasicTextField(
        state = state,
        modifier = modifier,
        enabled = enabled,
        inputTransformation = inputTransformation,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        onKeyboardAction = onImeAction?.let { action -> { action() } },
        lineLimits = TextFieldLineLimits.SingleLine,
        outputTransformation = outputTransformation,
        decorator = { inner -> PlaceholderBox(state, placeholder, textStyle, inner) },
    )
}

/** A [CoreTextField] with a clear button at its end while it holds text. */
@Composable
fun CleanableTextField(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    placeholder: String = "",
    textStyle: TextStyle = defaultFieldTextStyle,
    inputTransformation: InputTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
) {
    BasicTextField(
        state = state,
        modifier = modifier,
        inputTransformation = inputTransformation,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        lineLimits = lineLimits,
        decorator = { inner ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the text all the width the icon leaves, so a long text never
                // pushes the icon out.
                Box(Modifier.weight(1f)) { PlaceholderBox(state, placeholder, textStyle, inner) }
                // The 8 dp gap and the 20 dp icon exist only while there is text; clearing the
                // state empties it, and the next recomposition removes them.
                if (state.text.isNotEmpty()) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_clear_input),
                        contentDescription = "清除输入",
                        modifier = Modifier.size(20.dp).ofButton(onClick = { state.clearText() }),
                        tint = Color.Unspecified,
                    )
                }
            }
        },
    )
}

/**
 * A password input: the text is hidden until the eye button at its end is toggled. [label] is shown
 * like the placeholder when no placeholder is given.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    placeholder: String = "",
    textStyle: TextStyle = defaultFieldTextStyle,
    label: String = "",
) {
    // Starts hidden and is held by remember, so it returns to hidden whenever the field leaves the
    // composition.
    var visible by remember { mutableStateOf(false) }
    BasicSecureTextField(
        state = state,
        modifier = modifier,
        textStyle = textStyle,
        textObfuscationMode = if (visible) TextObfuscationMode.Visible else TextObfuscationMode.RevealLastTyped,
        decorator = { inner ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With placeholder "" and label "Password" the hint is "Password"; a non-empty
                // placeholder wins over the label.
                Box(Modifier.weight(1f)) { PlaceholderBox(state, placeholder.ifEmpty { label }, textStyle, inner) }
                Spacer(Modifier.width(8.dp))
                Icon(
                    painter = painterResource(if (visible) R.drawable.ic_password_decrypt else R.drawable.ic_password_encrypt),
                    contentDescription = if (visible) "隐藏密码" else "显示密码",
                    modifier = Modifier.size(24.dp).ofButton(onClick = { visible = !visible }),
                    tint = Color.Unspecified,
                )
            }
        },
    )
}
