/*
 * Forwards the flow id and the deduction sheet's smsId (null when no sheet is set) to
 * onStartSignFlowContinuation.
 */
package com.nj.wellsign.features.signflow

suspend fun SignFlowSettingsViewModel.startSignFlow(state: FlowSettingsUiState, flowObjectId: String?) {
    onStartSignFlowContinuation(
        flowObjectId,
        state.showDeductionSheet?.smsId
    )
}
