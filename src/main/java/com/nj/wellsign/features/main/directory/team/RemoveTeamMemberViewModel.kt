/*
 * Turns removal intents into repository calls, screen state and one-shot effects. Init loads the
 * team and fills removableMembers. A removal request then checks whether the member needs a
 * handover and emits the matching effect. A confirmed removal calls the repository and then emits
 * Back. Both later steps read teamInfo from the state, so Init must have finished first.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.AddressBookManger
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import kotlinx.coroutines.delay
import javax.inject.Inject

class RemoveTeamMemberViewModel
@Inject
constructor(
    private val repo: ContactsRepository
) : MviViewModel<RemoveTeamMemberUiState, RemoveTeamMemberIntent, RemoveTeamMemberEffect>(
    RemoveTeamMemberUiState()
) {

    override fun handleIntent(intent: RemoveTeamMemberIntent) {
        when (intent) {
            is RemoveTeamMemberIntent.Init -> initRemovableMembers(intent.teamId)
            is RemoveTeamMemberIntent.TeamMemberRemovalRequest -> onTeamMemberRemovalRequest(intent.teamMember)
            is RemoveTeamMemberIntent.RemoveTeamMember -> removeTeamMember(intent.teamMember)
        }
    }

    private fun initRemovableMembers(teamId: String) = launchSafely {
        val teamInfo = repo.getTeamInfo(teamId)
        // 补充备注名
        AddressBookManger.getAddressBookData()?.forEach {
            teamInfo.teamUserInfo.find { m -> m.userId == it.userId }?.apply { nickName = it.nickNameCompat }
        }
        // Leaves out the current user, so they are never offered for removal.
        val removableMembers = teamInfo.teamUserInfo.filter { it.userId != UserInfoManager.getUserId() }
        updateUiState { applyLoadedState(teamInfo, removableMembers, this) }
    }

    private fun applyLoadedState(
        teamInfo: TeamInfo,
        removableMembers: List<TeamUserInfo>,
        currentUiState: RemoveTeamMemberUiState,
    ) = currentUiState.copy(teamInfo = teamInfo, removableMembers = removableMembers)

    private fun onTeamMemberRemovalRequest(teamMember: TeamUserInfo) = launchSafely {
        // Throws if the team has not loaded yet, so no effect is emitted.
        val teamId = uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")
        val uid = teamMember.userId
        // Both effects carry a copy of the member set to this teamId.
        val needTransfer = repo.isNeedHandover(teamId, uid)
        setEffect(
            if (needTransfer) RemoveTeamMemberEffect.HandoverTeamMember(teamMember.copy(teamId = teamId))
            else RemoveTeamMemberEffect.TeamMemberRemovalConsent(teamMember.copy(teamId = teamId))
        )
    }

    private fun removeTeamMember(teamMember: TeamUserInfo) = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        val uid = teamMember.userId
        repo.removeTeamMember(teamInfo.teamId, uid)

        // Posts true on the validate_user_identity bus channel only after the repository call
        // returns; a failing removal throws before this line.
        LiveDataBus.with("validate_user_identity", Boolean::class.java).value = true
        TipsToast.success.show("已移除团队成员")
        // Waits 300 ms after the success toast before Back is emitted.
        delay(300)
        setEffect(RemoveTeamMemberEffect.Back)
    }
}
