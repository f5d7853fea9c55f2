/*
 * Applies a flow template onto the cached flow settings, or onto the current UI state when nothing
 * is cached, then stores the result in both the cache and the UI state. canAssignSigner is
 * recomputed on the merged state, so the check sees the template's signers and flags.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.features.template.buildFlowCarbonCopyList
import com.nj.wellsign.features.template.buildFlowSignerList

internal class TemplateApplier(
    private val detail: FlowTemplateDetail,
    private val model: SignFlowSettingsViewModel
) {
    suspend fun apply() {
        val receivers = detail.buildFlowSignerList()
        val ccReceivers = detail.buildFlowCarbonCopyList()
        // An existing cache takes precedence over the live UI state, so fields the template does
        // not set come from the cache.
        val currentState = model.cachedFlowSettings ?: model.uiState.value

        val newState = currentState.copy(
            flowTheme = detail.name,
            signMode = if (detail.joinSign) SignMode.JOINT else SignMode.SINGLE,
            closeType = if (detail.autoClose) CloseType.AUTO else CloseType.MANUAL,
            signerList = receivers,
            carbonCopyList = ccReceivers,
            realNameFlag = detail.raSign,
            keepCopy = detail.copyFile,
            handwriteForbiddenState = !detail.writeSign,
            templateId = detail.id,
            sendUserPay = detail.sendUserPay
        ).let { it.copy(canAssignSigner = with(model) { it.validateCanAssignSigner() }) }

        // The cache gets its own copy of the new state.
        model.cachedFlowSettings = newState.copy()

        // The new state replaces the current one entirely
        model.updateUiState { newState }
    }
}
