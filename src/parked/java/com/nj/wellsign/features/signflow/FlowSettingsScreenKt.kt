package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.WebPageState
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

@Composable
private fun FlowCopySwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {
    val sectionHeight = 56.dp
    FlowSettingsSwitchItem(
        title = "保留文件副本",
        height = sectionHeight,
        titleEndContent = { FlowSettingsQuestionMark { onGuide(WebPageState.KeepFileCopy) } },
        checked = state.keepCopy,
        forceOffCheck = false,
        dropdownMenuClick = { v: Boolean -> model.onKeepCopyChange(v) },
    )
}

@Composable
private fun FlowHandwriteSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {
    val sectionHeight = 56.dp
    FlowSettingsSwitchItem(
        title = "禁止签署人全文圈批",
        height = sectionHeight,
        checked = state.handwriteForbiddenState,
        forceOffCheck = false,
        // The switch value is ignored; toggling only raises the flag in the UI state.
        dropdownMenuClick = { _: Boolean -> model.updateUiState { copy(showHandwriteForbidDialog = true) } },
    )
}

@Composable
private fun FlowPayTypeSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {
    val sectionHeight = 56.dp
    // The switch shows the inverse of sendUserPay and writes the inverse back, so on means
    // sendUserPay is false and off means it is true.
    FlowSettingsSwitchItem(
        title = "签署人付费签署",
        height = sectionHeight,
        titleEndContent = { FlowSettingsQuestionMark { onGuide(WebPageState.SignerPaySign)} },
        checked = !state.sendUserPay,
        forceOffCheck = false,
        dropdownMenuClick = { v: Boolean -> model.onSendUserPayChange(!v) },
    )
}

@Composable
private fun FlowRealNameSwitchSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel, onGuide: (WebPageState) -> Unit) {
    val sectionHeight = 56.dp
    val titleEndContent = @Composable {
        FlowSettingsQuestionMark {
            onGuide(WebPageState.RealNameSignGuide)
        }
    }
    FlowSettingsSwitchItem(
        title = "实名签署",
        height = sectionHeight,
        titleEndContent = titleEndContent,
        checked = state.realNameFlag,
        forceOffCheck = state.forceOffRealName,
        dropdownMenuClick = { v: Boolean -> model.onRealNameFlagChange(v) },
        // Decides whether the toggle may happen: switching on needs a real-name user and no
        // finished-file copies; switching off is refused when a file has a team seal or a CA signature.
        inputCheck = {
            if (!state.realNameFlag) {
                // Checked before the real-name user test, so a finished-file copy shows the toast
                // even to a user who is not real-name.
                if (state.flowFiles.any { it.className == "fileList" && it.fileSource == 1 }) {
                    TipsToast.warnings.show("所选文件为已完成文件副本，\n为保证法律效力，不支持实名签署")
                    return@FlowSettingsSwitchItem false
                }

                // A user who is not real-name gets the auth dialog rather than the switch turning
                // on.
                if (!UserInfoManager.isRealNameUser()) {
                    model.updateUiState { copy(showRealNameAuthDialog = true) }
                    return@FlowSettingsSwitchItem false
                }
            } else {
                // any() stops at the first file with a team seal, so WellSign is not queried for
                // the rest. Team seal and CA signature both open the same dialog.
                if (state.flowFiles.any { WellSign.checkHaveTeamSeal(AppHelper.application, it.sequenceId) }) {
                    model.updateUiState { copy(showRealNameForbidDialog = true) }
                    return@FlowSettingsSwitchItem false
                }

                if (state.flowFiles.any { it.caSigned }) {
                    model.updateUiState { copy(showRealNameForbidDialog = true) }
                    return@FlowSettingsSwitchItem false
                }
            }
            return@FlowSettingsSwitchItem true
        },
    )
}
