package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import j2.o_2
import kotlin.math.max

// Shows the append count section with the number of signers that can still be added (at most 500 in total).
@Composable
internal fun AppendCountSectionSlot(
    state: AppendFlowParticipantsUiState,
    count: o_2
) {
    // Clamped at zero: with 520 signers already, 500 - 520 would give -20.
    val appendable = max(0, 500 - state.signDetail4.signerCount)
    AppendCountSection(
        appendable = appendable,
        count = count
    )
}
