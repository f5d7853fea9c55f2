/*
 * A view model that turns team-screen intents into ContactsRepository calls and keeps the loaded
 * team info, plus its departed-member list, in UI state. Init fills that state first, and every
 * later intent reads its teamId from uiState.value.teamInfo, throwing IllegalArgumentException if
 * it is still null. Quitting is a chain: a request picks an admin transfer, a member handover or a
 * confirm dialog, and a completed transfer can go on to remove the user. Results reach the screen
 * as one-shot effects, and other screens hear of them through LiveDataBus keys.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamUserInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay

@HiltViewModel
class TeamInfoViewModel @Inject constructor(
    private val repo: ContactsRepository
) : MviViewModel<TeamInfoUiState, TeamInfoIntent, TeamInfoEffect>(TeamInfoUiState()) {

    override fun handleIntent(intent: TeamInfoIntent) {
        when (intent) {
            is TeamInfoIntent.Init -> initTeamInfo(intent.teamId)
            is TeamInfoIntent.QuiteTeamRequest -> onQuiteTeamRequest()
            is TeamInfoIntent.QuiteTeam -> quiteTeam()
            is TeamInfoIntent.DissolveTeam -> dissolveTeam()
            is TeamInfoIntent.ResignAdminImmediately -> resignAdminImmediately()
            is TeamInfoIntent.TransferTeamAdmin -> transferTeamAdmin(intent.scenario, intent.adminList)
            is TeamInfoIntent.UpdateTeamStampUsers -> updateTeamStampUsers(intent.stampUserIds, intent.noneStampUserIds)
        }
    }

    private fun initTeamInfo(teamId: String) = launchSafely {
        val teamInfo = repo.getTeamInfo(teamId)
        // Like refreshTeamInfoUiState, Init loads the departed list only for admins.
        val departedMembers = if (teamInfo.adminStatus) {
            repo.getDepartedMemberList(teamId)
        } else {
            emptyList()
        }
        updateUiState { copy(teamInfo = teamInfo, departedMembers = departedMembers) }
    }

    private fun onQuiteTeamRequest() = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        val adminCount = teamInfo.teamUserInfo.count { it.adminStatus }
        // The user counts as the last admin when they are an admin and no more than one member
        // holds admin status. For example, with adminCount 1 they must transfer admin rights
        // before quitting, but with adminCount 2 they move on to the handover check.
        if (teamInfo.adminStatus && adminCount <= 1) {
            setEffect(TeamInfoEffect.TeamAdminTransfer)
        } else {
            val userId = UserInfoManager.userId ?: throw IllegalArgumentException("userId is null")
            // If the repository reports members to hand over, the current user is wrapped in a
            // TeamUserInfo and the handover screen opens instead of the quit dialog.
            if (repo.isNeedHandover(teamInfo.teamId, userId)) {
                val teamUserInfo = TeamUserInfo(
                    teamId = teamInfo.teamId,
                    userId = userId,
                    nickname = UserInfoManager.nickName
                )
                setEffect(TeamInfoEffect.HandoverTeamMember(teamUserInfo))
            } else {
                setEffect(TeamInfoEffect.ShowQuiteTeamDialog)
            }
        }
    }

    private fun quiteTeam() = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        val userId = UserInfoManager.userId ?: throw IllegalArgumentException("userId is null")
        repo.removeTeamMember(teamInfo.teamId, userId)
        // Posting true on validate_user_identity tells observers to re-check the user's identity
        // now that their team membership has changed.
        LiveDataBus.with("validate_user_identity", Boolean::class.java).value = true
        TipsToast.success.show("已退出企业团队")
        // Back is emitted 300 ms after the success toast is shown.
        delay(300)
        setEffect(TeamInfoEffect.Back)
    }

    private fun dissolveTeam() = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        repo.dissolveTeam(teamInfo.teamId)
        LiveDataBus.with("validate_user_identity", Boolean::class.java).value = true
        TipsToast.success.show("已解散企业团队")
        delay(300)
        setEffect(TeamInfoEffect.Back)
    }

    private fun resignAdminImmediately() = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        repo.updateMemberAdminStatus(teamInfo.teamId, UserInfoManager.userId.orEmpty(), false)
        // The refresh is launched before the toast, so the admin flag and departed list reload
        // after the user's own admin status is dropped.
        refreshTeamInfoUiState()
        TipsToast.success.show("已退出管理员")
        // 刷新通讯录
        LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
    }

    private fun transferTeamAdmin(
        scenario: AdminTransferScenario,
        adminList: List<TeamUserInfo>
    ) = launchSafely {
        val teamInfo = uiState.value.teamInfo ?: throw IllegalArgumentException("teamInfo is null")
        // Admin ids are sent as one comma-separated string, so users a and b become "a,b".
        val adminIds = adminList.joinToString(",") { it.userId }
        repo.transferTeamAdmin(teamInfo.teamId, adminIds)
        // Resigning keeps the user in the team, so only state and the address book are refreshed.
        // Otherwise the quit chain from onQuiteTeamRequest resumes, but without the confirm dialog
        // or the 300 ms delay.
        if (scenario.isResignAdmin) {
            refreshTeamInfoUiState()
            TipsToast.success.show("已退出管理员")
            // 刷新通讯录
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
            setEffect(TeamInfoEffect.Back)
        } else {
            // 转移成功，接着退出企业团队。
            val userId = UserInfoManager.userId ?: throw IllegalArgumentException("userId is null")
            if (repo.isNeedHandover(teamInfo.teamId, userId)) {
                val teamUserInfo = TeamUserInfo(
                    teamId = teamInfo.teamId,
                    userId = userId,
                    nickname = UserInfoManager.nickName
                )
                setEffect(TeamInfoEffect.HandoverTeamMember(teamUserInfo))
            } else {
                repo.removeTeamMember(teamInfo.teamId, userId)
                LiveDataBus.with("validate_user_identity", Boolean::class.java).value = true
                TipsToast.success.show("已退出企业团队")
                setEffect(TeamInfoEffect.Back)
            }
        }
    }

    /**
     * Each id string is sent only if it is non-empty. When both are empty, no repository call runs
     * and only the toast and Back follow.
     */
    fun updateTeamStampUsers(
        stampUserIds: String,
        noneStampUserIds: String
    ) = launchSafely {
        val teamId = uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")

        // 设置用印人员
        if (stampUserIds.isNotEmpty()) {
            repo.updateTeamStampUser(teamId, stampUserIds, true)
        }

        // 取消用印人员
        if (noneStampUserIds.isNotEmpty()) {
            repo.updateTeamStampUser(teamId, noneStampUserIds, false)
        }

        TipsToast.success.show("已保存用印人员设置")

        // 返回并刷新数据
        setEffect(TeamInfoEffect.Back)

        // Back is emitted before this refresh, which runs in its own launchSafely coroutine.
        refreshTeamInfoUiState()
    }

    /**
     * 刷新团队信息ui状态，并且会自动根据当前用户是否是管理员，刷新非在职成员列表信息
     */
    fun refreshTeamInfoUiState() = launchSafely {
        // The refresh reuses the teamId of the team info already in state, so it needs an earlier
        // Init.
        val teamId = uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")
        val teamInfo = repo.getTeamInfo(teamId)
        val departedMembers = if (teamInfo.adminStatus) {
            repo.getDepartedMemberList(teamId)
        } else {
            emptyList()
        }
        updateUiState { copy(teamInfo = teamInfo, departedMembers = departedMembers) }
    }
}
