/*
 * Draws a themed text input that keeps the caller's String as the source of truth and also keeps a
 * local TextFieldValue for cursor and selection. The short overload fills in the defaults and
 * delegates to the full one, which turns InputBoxConfig into a visual transformation, keyboard
 * options and button visibility, then lays out optional leading content, the field and the
 * trailing actions in one Row. Focus, password visibility and the local field value live as
 * remembered state in the full overload. TextFieldDecoration shows a placeholder, an ellipsized
 * plain-text copy while unfocused, or the live field while focused. TrailingActions places
 * PasswordToggle before ClearButton.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

// ─────────────────────────────────────────────────────────────────────────────
// COMPOSABLE
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Shorthand for [InputBox] using the default config, the current local style
 * and the default clear button.
 */
@Composable
fun InputBox(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = "",
) {
    // Both leading and trailing are passed as null, so this overload always gets the built-in
    // password toggle and clear button rather than custom trailing content.
    InputBox(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        config = InputBoxDefaults.config(),
        style = InputBoxDefaults.LocalStyle.current,
        clearButton = InputBoxDefaults.clearButton(),
        leading = null,
        trailing = null,
    )
}

/**
 * A styled, theme-aware text input field with optional password visibility toggle
 * and a clear-text button.
 *
 * @param value Current text value.
 * @param onValueChange Called with the new text on every keystroke.
 * @param modifier Applied to the outer container.
 * @param label Placeholder shown when [value] is empty. Styled with [Theme.color.annotationText].
 * @param style Visual styling for the container and input text.
 * @param clearButton Configuration for the built-in clear button.
 * @param leading Optional composable rendered before the text field (e.g. an icon).
 * @param trailing Optional composable that replaces the built-in trailing icons
 *   (password toggle + clear). Useful for custom actions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InputBox(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = "",
    config: InputBoxConfig = InputBoxDefaults.config(),
    style: InputBoxStyle = InputBoxDefaults.LocalStyle.current,
    clearButton: ClearButtonSpec = InputBoxDefaults.clearButton(),
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Set only from the field's onFocusChanged via hasFocus. TextFieldDecoration reads it to
    // choose between the live field and the plain-text copy.
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Keep a local TextFieldValue so we can track cursor position correctly.
    // We sync value in only when the external String changes (e.g. Clear button).
    var textFieldValue by remember {
        // The caret starts at the end of the initial text, for example at 5..5 for "hello".
        mutableStateOf(
            TextFieldValue(text = value, selection = TextRange(value.length, value.length))
        )
    }
    // Runs on every recomposition. Whenever the caller's value differs from the local text, the
    // text is replaced and the caret moves to its end. After a clear, "" gives a selection of
    // 0..0. If the caller does not adopt an edit, the next recomposition puts the caller's value
    // back and drops the typed change.
    if (value != textFieldValue.text) {
        textFieldValue = textFieldValue.copy(text = value, selection = TextRange(value.length, value.length))
    }

    // Because this branch is conditional, the effect exists only while the flag is set. Turning
    // the flag on or off changes the composition's structure.
    if (config.clearFocusOnKeyboardDismiss) {
        // Reading IME visibility needs the ExperimentalLayoutApi opt-in that is declared on this
        // function.
        val imeVisible = WindowInsets.isImeVisible
        // Keyed on visibility, so the effect runs once at first composition and then again on each
        // show/hide change. When the keyboard is dismissed without Done, focus is forced off and
        // the field returns to its unfocused plain-text rendering.
        LaunchedEffect(imeVisible) { if (!imeVisible) focusManager.clearFocus(force = true) }
    }
    // ── Mutable state ──────────────────────────────────────────────────────────
    val keyboardActions = config.keyboardActions ?: KeyboardActions(onDone = { focusManager.clearFocus() })
    // Used only as a remember key below. The lambdas themselves read config.enabled directly.
    val enabled = config.enabled
    val clearButtonEnabled = clearButton.enabled
    // When the spec has no painter of its own, the drawable resource is used.
    val clearIconPainter = clearButton.painter ?: painterResource(R.drawable.ic_delete_v7)

    // ── Resolved visual transformation ─────────────────────────────────────────
    val variant = config.variant
    // Non-null only when the variant is Variant.Password. Every later password branch depends on
    // this value.
    val passwordVariant = remember(variant) { config.variant as? Variant.Password }
    // Keyed on the variant, so a new variant resets visibility to initiallyVisible, which defaults
    // to hidden.
    var passwordVisible by remember(config.variant) {
       mutableStateOf( passwordVariant?.initiallyVisible ?: false)
    }
    // A password variant always overrides config.visualTransformation. When visible, the text
    // shows unmasked. When hidden, each character is drawn as maskChar.
    val visualTransformation = remember(passwordVisible, passwordVariant, config.visualTransformation) {
        when {
            passwordVariant != null ->
                if (passwordVisible) VisualTransformation.None
                else PasswordVisualTransformation(passwordVariant.maskChar)
            else -> config.visualTransformation
        }
    }
    // For a password variant only the keyboard type is forced to Password. All other keyboard
    // options from config are kept.
    val keyboardOptions = if (passwordVariant != null)
        config.keyboardOptions.copy(
            keyboardType = KeyboardType.Password
        )
    else
        config.keyboardOptions
    // ── Derived visibility flags ───────────────────────────────────────────────
    val showClearButton by remember(enabled, value, clearButtonEnabled) {
        // Becomes true only when there is text and both the field and the clear button are
        // enabled. For example, value "" hides the button even if everything is enabled. The
        // remember keys mirror the two enabled flags, so the state is rebuilt when either flag
        // changes.
        derivedStateOf {
            value.isNotEmpty() && config.enabled && clearButton.enabled
        }
    }
    // An empty value hides the toggle unless showToggleWhenEmpty is set. A disabled toggle spec or
    // a non-password variant always hides it.
    val showPasswordToggle by remember(value, passwordVariant) {
        derivedStateOf<Boolean> {
            passwordVariant != null &&
                    (value.isNotEmpty() || passwordVariant.showToggleWhenEmpty) &&
                    passwordVariant.toggle.enabled
        }
    }

    // ── Composable ─────────────────────────────────────────────────────────────

    Box(
        modifier = modifier
            .clip(style.shape)
            .background(style.backgroundColor)
            .padding(style.contentPadding),
        contentAlignment = if (style.textStyle.textAlign == TextAlign.End) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // Spacing from style separates the leading slot, the weighted field and the trailing
        // actions. The field takes whatever width is left over.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(style.spaceBetweenTextAndIcon),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading content is centered in its own Box, so icons of different sizes line up
            // vertically.
            if (leading != null) {
                Box(contentAlignment = Alignment.Center) {
                    leading()
                }
            }

            // ── Text field ────────────────────────────────────────────────────
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = if (style.textStyle.textAlign == TextAlign.End) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                // Each edit first stores the full TextFieldValue, which keeps selection and
                // composition, and then reports only the text upward. maxLines is forced to 1
                // whenever singleLine is set.
                BasicTextField(
                    textFieldValue,
                    onValueChange = {
                        textFieldValue = it
                        onValueChange(it.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { isFocused = it.hasFocus },
                    enabled = config.enabled,
                    readOnly = config.readOnly,
                    textStyle = style.textStyle,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = config.singleLine,
                    maxLines = if (config.singleLine) 1 else config.maxLines,
                    visualTransformation = visualTransformation,
                    cursorBrush = SolidColor(style.cursorColor),
                ) { inner ->
                    TextFieldDecoration(
                        value = value,
                        label = label ?: "",
                        textStyle = style.textStyle,
                        singleLine = config.singleLine,
                        maxLines = config.maxLines,
                        isFocused = isFocused,
                        visualTransformation = visualTransformation,
                        content = inner
                    )
                }
            }

            // ── Trailing: custom content or toggle + clear ────────────────────
            if (trailing != null) {
                // Custom trailing content replaces both the toggle and the clear button. It
                // receives no state, so visibility toggling and clearing are up to the caller.
                trailing()
            } else {
                // When there is no password variant the default toggle spec is passed, but
                // showPasswordToggle is false then, so it is never drawn.
                TrailingActions(
                    showPasswordToggle = showPasswordToggle,
                    passwordVisible = passwordVisible,
                    onToggle = { passwordVisible = !passwordVisible },
                    toggleSpec = passwordVariant?.toggle ?: InputBoxDefaults.passwordToggle(),
                    showClear = showClearButton,
                    clearEnabled = config.enabled && clearButton.enabled,
                    onClear = {
                        clearButton.onClear?.invoke()
                        onValueChange("")
                    },
                    clearIconPainter = clearIconPainter,
                    clearIconSize = style.iconSize,
                    clearTint = style.iconTint,
                    containerSize = style.iconContainerSize,
                    spacing = style.trailingActionsSpacing,
                    clearContentDescription = clearButton.contentDescription,
                )
            }
        }
    }
}

/**
 * Places the toggle before the clear button, and both use the same icon size, tint and container
 * size. When neither flag is set the Row is empty.
 */
@Composable
private fun TrailingActions(
    showPasswordToggle: Boolean,
    passwordVisible: Boolean,
    onToggle: () -> Unit,
    toggleSpec: PasswordToggleSpec,
    showClear: Boolean,
    clearEnabled: Boolean,
    onClear: () -> Unit,
    clearIconPainter: Painter,
    clearIconSize: Dp,
    clearTint: Color,
    containerSize: Dp,
    spacing: Dp,
    clearContentDescription: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Toggle first (if present)
        if (showPasswordToggle) {
            PasswordToggle(
                visible = passwordVisible,
                onClick = onToggle,
                spec = toggleSpec,
                iconSize = clearIconSize,
                tint = clearTint,
                containerSize = containerSize
            )
        }

        // Clear button
        if (showClear) {
            ClearButton(
                painter = clearIconPainter,
                enabled = clearEnabled,
                onClick = onClear,
                iconSize = clearIconSize,
                tint = clearTint,
                containerSize = containerSize,
                contentDescription = clearContentDescription
            )
        }
    }
}

/**
 * Stacks up to three layers in one Box. The placeholder shows when the value is empty. A Text copy
 * of the transformed value shows while unfocused. The live inner field is always composed but is
 * fully transparent while unfocused, so it keeps its layout and can still take taps to gain focus.
 */
@Composable
private fun TextFieldDecoration(
    value: String,
    label: String,
    textStyle: TextStyle,
    singleLine: Boolean,
    maxLines: Int,
    isFocused: Boolean,
    visualTransformation: VisualTransformation,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = if (textStyle.textAlign == TextAlign.End) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // Placeholder shown while the field is empty
        if (value.isEmpty()) {
            // Only the color changes from the text style, so the placeholder keeps the field's
            // size and alignment.
            val labelStyle = textStyle.copy(
                color = Theme.color.annotationText
            )
            // The placeholder stays visible while the field is focused and empty, and a null label
            // arrives here as "".
            Text(
                text = label,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (singleLine) 1 else maxLines,
                style = labelStyle
            )
        }
        // While unfocused, the transformed text is drawn as plain Text and the field itself is hidden
        if (!isFocused && value.isNotEmpty()) {
            // Applies the same transformation that the field uses, so with the password mask "abc"
            // becomes three mask characters. Recomputed only when the value or the transformation
            // changes.
            val annotatedPlain = remember(visualTransformation, value) {
                visualTransformation.filter(AnnotatedString(value)).text.text
            }
            Text(
                text = annotatedPlain,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (singleLine) 1 else maxLines,
                style = textStyle
            )
        }
        // At alpha 0 the real field is invisible, so the Text copy above is what the user sees
        // until focus arrives.
        Box(modifier = Modifier.alpha(if (isFocused) 1f else 0f)) {
            content()
        }
    }
}

/**
 * The icon is sized separately inside a container of containerSize. Disabling the button blocks
 * onClick, and the Button role is set explicitly in semantics.
 */
@Composable
private fun ClearButton(
    painter: Painter,
    enabled: Boolean,
    onClick: () -> Unit,
    iconSize: Dp,
    tint: Color,
    containerSize: Dp,
    contentDescription: String,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(containerSize)
            .semantics { role = Role.Button },
        enabled = enabled,
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = tint
        )
    }
}

/**
 * Shown only when TrailingActions is told to show it, and it is enabled or disabled through
 * spec.enabled.
 */
@Composable
private fun PasswordToggle(
    visible: Boolean,
    onClick: () -> Unit,
    spec: PasswordToggleSpec,
    iconSize: Dp,
    tint: Color,
    containerSize: Dp,
) {

    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(containerSize)
            .semantics { role = Role.Button },
        enabled = spec.enabled,
    ) {
        // While the text is visible the Hidden painter is used, otherwise the Visible one. If a
        // spec painter is missing, the drawable resource is used instead.
        val icon = if (visible) {
            spec.painterHidden ?: painterResource(R.drawable.ic_password_encrypt)
        } else {
            spec.painterVisible ?: painterResource(R.drawable.ic_password_decrypt)
        }

        // The description follows the same rule as the icon, so accessibility text stays paired
        // with the painter that is drawn.
        val desc = if (visible)
            spec.contentDescriptionHidden
        else
            spec.contentDescriptionVisible

        Icon(
            painter = icon,
            contentDescription = desc,
            modifier = Modifier.size(iconSize),
            tint = tint
        )
    }
}
