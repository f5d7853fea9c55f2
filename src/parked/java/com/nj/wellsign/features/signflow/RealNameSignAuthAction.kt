package com.nj.wellsign.features.signflow

/**
 * Needs a TeamQuotaAvailable state, so available team quota must be known before this call.
 */
private suspend fun realNameSignAuthAction(model: SignFlowSettingsViewModel, available: QuotaState.TeamQuotaAvailable) {
    model.onStartSignFlowRealNameSignAuth(available)
}
