/*
 * Keeps the team detail shown on the join-team screen and sends the join request.
 * initJoinTeamUiState stores the detail first. applyJoinTeam then reads its teamId, calls
 * ContactsRepository.applyJoinTeam, shows a success toast and sets applyTeamStatus to 1, which
 * removes the screen's apply button.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail
import javax.inject.Inject

class JoinTeamViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository
) : BaseViewModel<JoinTeamUiState, EmptyEvent>() {

    fun applyJoinTeam() {
        launchSafely {
            val teamDetail = uiState.value.teamDetail
            // A null detail or teamId throws here, before any request is sent.
            val teamId = teamDetail?.teamId
                ?: throw IllegalArgumentException("teamId is empty")

            contactsRepository.applyJoinTeam(teamId = teamId)
            TipsToast.success.show("已申请加入团队")
            // This runs only after the repository call returns, so a thrown failure leaves the
            // status at 0.
            updateUiState { markTeamApplied(it) }
        }
    }

    fun initJoinTeamUiState(teamDetail: UserOrTeamDetail?) {
        launchSafely {
            updateUiState { withTeamDetail(teamDetail = teamDetail, state = it) }
        }
    }

    override fun getInitialState(): JoinTeamUiState = JoinTeamUiState()

    private fun markTeamApplied(state: JoinTeamUiState): JoinTeamUiState {
        return state.copy(
            teamDetail = state.teamDetail?.copy(applyTeamStatus = 1)
        )
    }

    private fun withTeamDetail(
        teamDetail: UserOrTeamDetail?,
        state: JoinTeamUiState
    ): JoinTeamUiState {
        return state.copy(teamDetail = teamDetail)
    }
}
