/*
 * Holds the team whose join applications are shown and acts on them through ContactsRepository.
 * initTeamJoinRequestsUiState must run first to seed teamInfo, because a refresh reloads the team
 * by that stored teamId. Accepting or rejecting sends the decision with the applicant's id, shows
 * a toast and then refreshes, so the state reflects the updated team.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.TeamInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TeamJoinRequestsViewModel @Inject constructor(
    private val repository: ContactsRepository
) : BaseViewModel<TeamJoinRequestsUiState, EmptyEvent>() {

    override fun getInitialState() = TeamJoinRequestsUiState()

    fun initTeamJoinRequestsUiState(team: TeamInfo?) {
        launchSafely {
            updateUiState {
                it.copy(teamInfo = requireNotNull(team) { "teamInfo 不能为空 " })
            }
        }
    }

    fun refreshTeamJoinRequestsUiState() {
        launchSafely {
            // Throws IllegalArgumentException inside the launched block if no team was seeded yet,
            // so calling this before initTeamJoinRequestsUiState cannot reach the repository.
            val teamInfo = requireNotNull(uiState.value.teamInfo) { "teamInfo 不能为空 " }

            val team = repository.getTeamInfo(teamInfo.teamId)

            updateUiState {
                it.copy(teamInfo = team)
            }
        }
    }

    fun acceptTeamJoinApply(applyUser: TeamJoinApplyUser) {
        launchSafely {
            repository.consentTeamJoinApply(applyUser.id, true)

            TipsToast.success.show("已同意")

            refreshTeamJoinRequestsUiState()
            // Only acceptance posts on the refresh_address_book channel; subscribers receive Unit
            // as the payload.
            LiveDataBus.with("refresh_address_book", Any::class.java).setValue(Unit)
        }
    }

    fun rejectTeamJoinApply(applyUser: TeamJoinApplyUser) {
        launchSafely {
            repository.consentTeamJoinApply(applyUser.id, false)
            TipsToast.success.show("已拒绝")

            refreshTeamJoinRequestsUiState()
        }
    }

}
