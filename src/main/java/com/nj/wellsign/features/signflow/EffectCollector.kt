/*
 * Turns effects collected from a flow into UI actions: Back calls the supplied callback, while the
 * sheet and dialog effects write their state into MutableState holders, overwriting any earlier
 * value and recomposing whatever reads them.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.MutableState
import com.nj.wellsign.features.consume.DeductionSheetState
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val onBack: () -> Unit,
    private val deductionSheet: MutableState<DeductionSheetState?>,
    private val quotaDialog: MutableState<QuotaState.InsufficientQuota?>
) : FlowCollector<AppendFlowParticipantsEffect> {
    override suspend fun emit(value: AppendFlowParticipantsEffect) {
        handleEffect(value)
    }

    private fun handleEffect(effect: AppendFlowParticipantsEffect) {
        // The when covers every case of the sealed interface, so adding an effect type fails to
        // compile until it is handled here.
        when (effect) {
            AppendFlowParticipantsEffect.Back -> onBack()
            is AppendFlowParticipantsEffect.ShowDeductionSheet ->
                deductionSheet.value = effect.state
            is AppendFlowParticipantsEffect.ShowInsufficientQuotaDialog ->
                quotaDialog.value = effect.state
        }
    }
}
