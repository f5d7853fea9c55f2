/*
 * Starts real-name signing authorization on the settings view model by passing the available team
 * quota through unchanged.
 */
package com.nj.wellsign.features.signflow

private suspend fun realNameSignAuthAction(model: SignFlowSettingsViewModel, available: QuotaState.TeamQuotaAvailable) {
    model.onStartSignFlowRealNameSignAuth(available)
}

suspend fun SignFlowSettingsViewModel.realNameSignAuth(quotaState: QuotaState.TeamQuotaAvailable) {
    onStartSignFlowRealNameSignAuth(quotaState)
}
