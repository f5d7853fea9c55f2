/*
 * Turns each TeamInfoEffect into a UI action: it pushes a handover screen onto the back stack,
 * raises the quit-dialog flag, calls the back callback, or starts an admin transfer. Effects are
 * handled in the order the flow emits them.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation3.runtime.NavBackStack
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val backStack: NavBackStack<TeamNavKey>,
    private val onBack: () -> Unit,
    private val showQuitDialog: MutableState<Boolean>,
    private val model: TeamInfoViewModel,
    private val adminState: State<TeamInfoUiState>
) : FlowCollector<TeamInfoEffect> {

    override suspend fun emit(effect: TeamInfoEffect) {
        when (effect) {
            is TeamInfoEffect.HandoverTeamMember ->
                backStack.add(TeamNavKey.HandoverTeamMember(effect.teamMember, HandoverTeamMemberScenario.LeavingTeam))
            // The collector only ever sets this flag to true and never clears it.
            TeamInfoEffect.ShowQuiteTeamDialog ->
                showQuitDialog.value = true
            TeamInfoEffect.Back ->
                onBack()
            // Like the handover above, the transfer uses the LeavingTeam scenario and passes along
            // adminState, the screen's current UI state.
            TeamInfoEffect.TeamAdminTransfer ->
                onTransferTeamAdmin(
                    model,
                    backStack,
                    adminState,
                    AdminTransferScenario.LeavingTeam
                )
        }
    }
}
