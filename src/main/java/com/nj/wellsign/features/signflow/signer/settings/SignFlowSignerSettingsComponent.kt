/*
 * Shows a modal dialog for setting the WeChat-friend signer count on the first contact in the
 * signer list, using a stepper capped by maxBoxNumber minus the other signers.
 * WechatSignerCountWindow works out the bounds from the UI state and view model and seeds a
 * TextFieldState with the current count. It passes that state to WechatSignerCounter, which edits
 * it through minus/plus buttons and typed input clamped to the range. The view model only receives
 * a value when the confirm button is tapped; cancel and dismiss just clear
 * showWechatSignerCountWindow.
 */
package com.nj.wellsign.features.signflow.signer.settings

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.byValue
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WechatSignerCountWindow(
    uiState: SignFlowSignerSettingsUiState,
    viewModel: SignFlowSignerSettingsViewModel
) {
    // Returning before any remember call means no text state exists while the dialog is hidden, so
    // each opening starts from the contact's stored count.
    if (!uiState.showWechatSignerCountWindow) return
    // Only the first contact across all nested signer lists is edited; an empty list shows nothing
    // even when the flag is set.
    val contact = uiState.flowSignerList.flatten().firstOrNull() ?: return
    val wechatSignerCount = contact.wechatSignerCount ?: 0
    // The contact's own WeChat count is subtracted so it is not counted against itself, e.g. 10
    // current signers with 3 WeChat gives 7 others.
    val otherSignerCount = viewModel.getCurrentSignerCount() - wechatSignerCount
    // A null, zero or negative maxBoxNumber falls back to 500.
    val maxBoxNumber = uiState.maxBoxNumber?.takeIf { it > 0 } ?: 500
    // Upper bound for the counter, e.g. 500 minus 7 others leaves 493.
    val remainingCount = maxBoxNumber - otherSignerCount

    // The initial text is used only when the state is first remembered; later changes to the
    // contact's count while the dialog is open do not reset the field.
    val countState = rememberTextFieldState(wechatSignerCount.toString())
    val focusManager = LocalFocusManager.current
    // Keyboard visibility is the key of the effect below, so the effect runs on first composition
    // and again on every show or hide.
    val isImeVisible = WindowInsets.isImeVisible

    // Drop focus once the keyboard is hidden and reset invalid input to 0
    LaunchedEffect(isImeVisible) {
        // Passing true forces focus to clear even if the focused field would refuse it.
        if (!isImeVisible) focusManager.clearFocus(true)
        // The counter's input transformation lets empty and non-digit text through, so this is
        // where such text is reset to "0" whenever the keyboard appears or disappears.
        if (countState.text.isEmpty() || !TextUtils.isDigitsOnly(countState.text)) {
            countState.setTextAndPlaceCursorAtEnd("0")
        }
    }

    val config = ConfirmationDialogDefaults.config
    // Outside taps do not close the dialog, but a back press still goes through onDismissRequest.
    // Turning off the platform width lets the Card size itself.
    Dialog(
        onDismissRequest = remember(viewModel) {
            { viewModel.updateUiState { copy(showWechatSignerCountWindow = false) } }
        },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // The card fills the width left after 44dp on each side, up to 352dp.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column(
                modifier = Modifier.padding(top = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "微信好友签字人数", style = config.titleTextStyle)
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "微信好友：", style = config.contentTextStyle)
                    // The counter writes into countState, which this composable reads again when
                    // the confirm button is tapped.
                    WechatSignerCounter(
                        textFieldState = countState,
                        minValue = 0,
                        maxValue = remainingCount,
                        width = 67.dp,
                    )
                }
                // A 64dp action row with a top divider, split evenly between cancel and confirm.
                Column(modifier = Modifier.fillMaxWidth().height(64.dp)) {
                    HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
                    Row {
                        Box(
                            modifier = Modifier.weight(1f).fillMaxHeight().ofButton {
                                // Cancel only hides the dialog; the edited text is dropped and
                                // never reaches the view model.
                                viewModel.updateUiState { copy(showWechatSignerCountWindow = false) }
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = config.negativeText, style = config.negativeTextStyle)
                        }
                        VerticalDivider(
                            modifier = Modifier.padding(vertical = 11.dp),
                            thickness = 1.dp,
                            color = Theme.color.line,
                        )
                        Box(
                            modifier = Modifier.weight(1f).fillMaxHeight().ofButton {
                                viewModel.updateUiState { copy(showWechatSignerCountWindow = false) }
                                // Empty or non-digit text commits 0. Otherwise the parsed value is
                                // committed, which the counter has already clamped to
                                // 0..remainingCount.
                                if (countState.text.isEmpty() || !TextUtils.isDigitsOnly(countState.text)) {
                                    viewModel.onWechatSignerCountChanged(0)
                                } else {
                                    viewModel.onWechatSignerCountChanged(countState.text.toString().toIntOrNull() ?: 0)
                                }
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = config.positiveText, style = config.positiveTextStyle)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A stepper for an integer held in a caller-owned TextFieldState, with minus and plus buttons
 * around a numeric text field. Button steps and digit-only typed input are both clamped to
 * minValue..maxValue. Empty or non-digit text is left for the caller to handle.
 */
@Composable
fun WechatSignerCounter(
    enabled: Boolean = true,
    textFieldState: TextFieldState,
    minValue: Int,
    maxValue: Int,
    width: Dp = 64.dp,
) {
    // This is null while the text is empty or not a number.
    val currentValue = textFieldState.text.toString().toIntOrNull()
    // Minus is enabled only for non-empty text whose value is above minValue; text that does not
    // parse counts as 0.
    val isEnabledSub = enabled && textFieldState.text.isNotEmpty() && (currentValue ?: 0) > minValue

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(40.dp).ofButton(enabled = isEnabledSub) {
                // Unparseable text is treated as minValue before stepping, and clamping keeps the
                // result at or above minValue, e.g. "5" becomes "4" and "0" stays "0" when
                // minValue is 0.
                val value = (textFieldState.text.toString().toIntOrNull() ?: minValue) - 1
                textFieldState.setTextAndPlaceCursorAtEnd(value.coerceIn(minValue..maxValue).toString())
            },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_minus_v1),
                contentDescription = "减少",
                modifier = Modifier.size(32.dp),
                tint = if (isEnabledSub) Theme.color.basicText else Theme.color.annotationText,
            )
        }
        Box(
            modifier = Modifier
                .size(width, 40.dp)
                .border(1.dp, Theme.color.border, RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The maxLength(4) limit applies first, then byValue replaces any digit-only proposal
            // with its clamped value, e.g. typing "900" with maxValue 493 shows "493".
            BasicTextField(
                state = textFieldState,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                inputTransformation = InputTransformation.maxLength(4).byValue { _, proposed ->
                    if (proposed.isNotEmpty() && TextUtils.isDigitsOnly(proposed)) {
                        // The fallback only covers text that is digits-only but fails to parse as
                        // an Int.
                        val value = proposed.toString().toIntOrNull() ?: minValue
                        value.coerceIn(minValue..maxValue).toString()
                    } else {
                        // Empty or non-digit text is kept as typed so the field can be cleared
                        // while editing.
                        proposed
                    }
                },
                textStyle = Theme.typography.fontSize17.copy(
                    color = if (enabled) Theme.color.basicText else Theme.color.annotationText,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(Theme.color.primary),
            )
        }
        // Mirrors the minus check: plus is enabled only for non-empty text whose value is below
        // maxValue.
        val isEnabledAdd = enabled && textFieldState.text.isNotEmpty() &&
            (textFieldState.text.toString().toIntOrNull() ?: 0) < maxValue
        Box(
            modifier = Modifier.size(40.dp).ofButton(enabled = isEnabledAdd) {
                // Unparseable text starts from minValue, so a tap gives minValue + 1 when that is
                // within the range.
                val value = (textFieldState.text.toString().toIntOrNull() ?: minValue) + 1
                textFieldState.setTextAndPlaceCursorAtEnd(value.coerceIn(minValue..maxValue).toString())
            },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_add_v1),
                contentDescription = "增加",
                modifier = Modifier.size(32.dp),
                tint = if (isEnabledAdd) Theme.color.basicText else Theme.color.annotationText,
            )
        }
    }
}
