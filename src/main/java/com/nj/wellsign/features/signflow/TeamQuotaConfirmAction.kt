/*
 * Click handler that dismisses first and then confirms with a copy of the available quota state.
 * The copy has its teamId replaced by the chosen entitlement's teamId.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.consume.TeamEntitlement

internal class TeamQuotaConfirmAction(
    val onDismiss: () -> Unit,
    val onConfirmation: (QuotaState.TeamQuotaAvailable) -> Unit,
    val available: QuotaState.TeamQuotaAvailable,
    val entitlement: TeamEntitlement
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onConfirmation(available.copy(teamId = entitlement.teamId))
    }
}
