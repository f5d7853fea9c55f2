/*
 * One-shot events for the append-participants screen: go back, or show a deduction sheet or an
 * insufficient-quota dialog carrying its state.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.consume.DeductionSheetState

sealed interface AppendFlowParticipantsEffect {
    data object Back : AppendFlowParticipantsEffect
    data class ShowDeductionSheet(val state: DeductionSheetState) : AppendFlowParticipantsEffect
    data class ShowInsufficientQuotaDialog(val state: QuotaState.InsufficientQuota) : AppendFlowParticipantsEffect
}
