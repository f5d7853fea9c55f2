package com.nj.wellsign.features.signflow

/**
 * Both contexts are needed, because the view model supplies the continuation and the UI state
 * supplies the deduction sheet.
 */
context(
    SignFlowSettingsViewModel,
    FlowSettingsUiState
)
suspend fun startSignFlow(flowObjectId: String) {
    // If showDeductionSheet is null, a null sms id is passed on.
    onStartSignFlowContinuation(
        flowObjectId,
        showDeductionSheet?.smsId
    )
}
