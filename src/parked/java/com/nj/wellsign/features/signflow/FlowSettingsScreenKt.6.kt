package com.nj.wellsign.features.signflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.nj.wellsign.core.component.MiddleEllipsisText
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun dismissValidDatePicker(model: SignFlowSettingsViewModel) {
    model.updateUiState { copy(showValidDatePicker = false) }
}

private fun onValidDateSelected(model: SignFlowSettingsViewModel, date: Long?, dateText: String) {
    model.onValidDateChanged(date)
}

private fun dismissAlertDialog(model: SignFlowSettingsViewModel) {
    model.updateUiState { copy(alertDialogState = null) }
}

private fun dismissTeamQuotaDialog(model: SignFlowSettingsViewModel) {
    model.updateUiState { copy(teamQuotaDialogState = null) }
}

private fun confirmTeamQuota(
    model: SignFlowSettingsViewModel,
    scope: CoroutineScope,
    quota: QuotaState.TeamQuotaAvailable
) {
    // The dialog state is cleared before the confirmation coroutine starts, so the dialog closes
    // at once however long onTeamQuotaConfirmed takes.
    model.updateUiState { copy(teamQuotaDialogState = null) }
    scope.launch {
        model.onTeamQuotaConfirmed(quota)
    }
}

private fun dismissRealNameSignAuthDialog(model: SignFlowSettingsViewModel) {
    model.updateUiState { copy(showRealNameSignAuthDialog = null) }
}

private fun confirmRealNameSignAuth(
    state: FlowSettingsUiState,
    model: SignFlowSettingsViewModel,
    text: String
) {
    // The callback is read from the passed-in state, not the model, so it still runs even though
    // the next step nulls it out; it must run before the clear.
    state.showRealNameSignAuthDialog?.invoke(text)
    model.updateUiState { copy(showRealNameSignAuthDialog = null) }
}

private fun dismissInputDialog(model: SignFlowSettingsViewModel) {
    model.updateUiState { copy(inputDialogState = null) }
}

private fun submitCacheToken(
    scope: CoroutineScope,
    model: SignFlowSettingsViewModel,
    state: FlowSettingsUiState,
    cacheToken: String
) {
    scope.launch {
        model.submitCacheToken(cacheToken, state)
    }
}

@Composable
private fun FlowSettingsSignModeSection(
    state: FlowSettingsUiState,
    model: SignFlowSettingsViewModel
) {
    // Joint signing sends each file once; otherwise every signer gets their own copy
    val fileCount = if (state.signMode == SignMode.JOINT) state.flowFiles.size else state.flowFiles.size * state.getSignerCount()
    val signModeText = if (state.signMode == SignMode.JOINT) "联名签署(会签)" else "独自签署"
    // The sign-mode item is disabled when maxBoxNumber is zero or negative.
    val allowEdit = state.maxBoxNumber > 0
    FlowSettingsDetailItemContainer(
        title = signModeText,
        onClick = {
            model.updateUiState { copy(showSignModeSetting = true) }
        },
        enable = allowEdit,
        leftContent = {
            if (fileCount > 0) {
                // The summary appears only when fileCount is positive. For example, two files and
                // three signers give 2 in joint mode and 6 otherwise.
                val tips = buildAnnotatedString {
                    append("将收到 ")

                    withStyle(
                        SpanStyle(
                            color = Theme.getColor().primary,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("$fileCount")
                    }

                    append(" 份文件")
                }
                Text(
                    text = tips,
                    modifier = it,
                    color = Theme.getColor().primaryText,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End,
                    style = Theme.getTypography().fontSize16
                )
            }
        }
    )
}

@Composable
private fun FlowSettingsSignersSection(
    state: FlowSettingsUiState,
    model: SignFlowSettingsViewModel
) {
    val signerCount = state.getAllSignerCount()
    FlowSettingsDetailItemContainer(
        title = "签署人与流程",
        onClick = {
            model.onFlowSignerSelection(state)
        },
        leftContent = { modifier ->
            if (signerCount <= 0) {
                // When no signers exist yet, the row shows an add prompt instead of a count.
                Text(
                    text = "添加",
                    style = TextStyle(
                        color = Theme.getColor().secondaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            } else if (state.receiveType == FlowReceiveType.WECHAT ||
                state.isOnlyWechatSigner()
            ) {
                // WeChat delivery, or a list with only WeChat signers, gets its own section
                // instead of the name summary.
                FlowSettingsWechatSignerSection(
                    state = state,
                    model = model
                )
            } else {
                // Signer groups are flattened in order, so the first non-WeChat-friend signer from
                // any group supplies the display name.
                val firstNotWechatSigner = state.signerList
                    .flatten()
                    .firstOrNull { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }

                // If every signer is a WeChat friend, a generic WeChat-friend label is used.
                val firstSignerText =
                    firstNotWechatSigner?.nickNameCompat ?: "微信好友"
                val tips = buildAnnotatedString {
                    append(firstSignerText)

                    // The count suffix appears only with several signers. For example, a total of
                    // 3 renders as the first name, then "等 3 人".
                    if (signerCount > 1) {
                        append("等 ")
                        withStyle(
                            SpanStyle(
                                color = Theme.getColor().primary,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("$signerCount")
                        }
                        append(" 人")
                    }
                }
                MiddleEllipsisText(
                    text = tips,
                    modifier = modifier,
                    style = TextStyle(
                        color = Theme.getColor().primaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    textAlign = TextAlign.End
                )
            }
        }
    )
}
