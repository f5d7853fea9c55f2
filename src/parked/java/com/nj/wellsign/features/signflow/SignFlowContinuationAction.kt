/*
 * Reads the screen state once, then continues the sign flow with flowId and the deduction sheet's
 * smsId.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.State

internal suspend fun signFlowContinuationAction(
    model: SignFlowSettingsViewModel,
    flowId: String,
    screenState: State<DesignateFlowSignerScreenState>,
) {
    // This is null when no deduction sheet is set.
    val smsId = screenState.value.showDeductionSheet?.smsId
    model.onStartSignFlowContinuation(flowId, smsId)
}
