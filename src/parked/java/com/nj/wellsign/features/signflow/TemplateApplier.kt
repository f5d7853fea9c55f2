package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.features.template.buildFlowCarbonCopyList
import com.nj.wellsign.features.template.buildFlowSignerList

private class TemplateApplier(
    private val detail: FlowTemplateDetail,
    private val model: SignFlowSettingsViewModel
) {
    suspend fun apply() {
        val receivers = buildFlowSignerList(detail)
        val ccReceivers = buildFlowCarbonCopyList(detail)
        val currentState = model.uiState.value

        // Fields not named here keep their values from the current state.
        val newState = currentState.copy(
            templateName = detail.name,
            signMode = if (detail.joinSign) SignMode.JOINT else SignMode.SINGLE,
            closeType = if (detail.autoClose) CloseType.AUTO else CloseType.MANUAL,
            flowSignerList = receivers,
            flowNoticeList = ccReceivers,
            realNameFlag = detail.raSign,
            overtimeNoticeFlag = detail.copyFile,
            isInputFileName = !detail.writeSign,
            flowTemplateId = detail.id,
            sendUserPay = detail.sendUserPay
        )

        // The cache gets its own copy, taken before isLoadingTemplate is cleared, so it keeps the
        // current loading flag.
        model.cachedFlowSettings = newState.copy()

        // The new state replaces the current one entirely
        model.updateUiState { newState.copy(isLoadingTemplate = false) }
    }
}
