package com.nj.wellsign.features.signflow

context(
    SignFlowSettingsViewModel
)
/**
 * Only a TeamQuotaAvailable state is accepted, so the quota must already be known to be available.
 */
suspend fun realNameSignAuth(quotaState: QuotaState.TeamQuotaAvailable) {
    onStartSignFlowRealNameSignAuth(quotaState)
}
