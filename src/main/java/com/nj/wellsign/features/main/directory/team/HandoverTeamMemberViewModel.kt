/*
 * Runs the team membership actions for a screen. Each intent is routed to a coroutine started with
 * launchSafely. That coroutine calls ContactsRepository, updates the UI state and posts
 * LiveDataBus events. Handover, quit and remove then end by emitting Back. Init must run first,
 * because the other three read teamInfo from the state and fail through requireNotNull when it is
 * absent. A change that removes the signed-in user posts validate_user_identity. Handover and
 * removal post refresh_address_book.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay

@HiltViewModel
class HandoverTeamMemberViewModel @Inject constructor(
    private val repo: ContactsRepository,
) : MviViewModel<HandoverTeamMemberUiState, HandoverTeamMemberIntent, HandoverTeamMemberEffect>(HandoverTeamMemberUiState()) {
    override fun handleIntent(intent: HandoverTeamMemberIntent) {
        when (intent) {
            is HandoverTeamMemberIntent.HandoverTeamMember -> handoverTeamMember(intent.teamMember)
            is HandoverTeamMemberIntent.Init -> initTeamInfo(intent.teamId)
            is HandoverTeamMemberIntent.QuiteTeam -> quiteTeam()
            is HandoverTeamMemberIntent.RemoveTeamMember -> removeTeamMember(intent.teamMember)
        }
    }

    /**
     * onError resets loadingState to null, so the overlay shown below does not stay visible when a
     * step fails after it was set.
     */
    private fun handoverTeamMember(member: TeamUserInfo) = launchSafely(onError = {
        updateUiState { copy(loadingState = null) }
    }) {
        // Both preconditions are checked before the loading overlay appears. requireNotNull throws
        // IllegalArgumentException with the given message, which ends the coroutine before any
        // repository call.
        val teamInfo =
            requireNotNull(uiState.value.teamInfo) { "teamInfo is null" }
        val successor =
            requireNotNull(uiState.value.successorMember) { "successorUser is null" }
        updateUiState { copy(loadingState = LoadingState(true, "办理交接中")) }

        // A member who has already quit is not removed again before the handover
        if (member.quitStatus != 1) {
            // Removal happens before the handover call. For example, a member with quitStatus 0 is
            // first removed and then handed over, while quitStatus 1 goes straight to the
            // handover.
            repo.removeTeamMember(teamInfo.teamId, member.userId)
            // Removing the signed-in user requests identity revalidation instead of an address
            // book refresh. A refresh is still posted after the handover succeeds.
            if (member.userId == UserInfoManager.getUserId()) {
                LiveDataBus.with("validate_user_identity", Boolean::class.javaPrimitiveType!!)
                        .setValue(true)
            } else {
                LiveDataBus.with("refresh_address_book", Any::class.java).setValue(Unit)
            }
        }
        repo.handoverTeamMember(
            member.userId,
            successor.userId,
            teamInfo.teamId
        )
        updateUiState { copy(loadingState = null) }
        TipsToast.success.show("已交接")
        LiveDataBus.with("refresh_address_book", Any::class.java).setValue(Unit)
        // ActivityManager finishes ContactInfoActivity, and the Back effect then lets this screen
        // close itself.
        ActivityManager.finishActivity(ContactInfoActivity::class.java)
        setEffect(HandoverTeamMemberEffect.Back)
    }

    /**
     * Init has no onError and shows no loading. Its result is the teamInfo that every other action
     * requires.
     */
    private fun initTeamInfo(teamId: String) = launchSafely {
        val info = repo.getTeamInfo(teamId)
        updateUiState { copy(teamInfo = info) }
    }

    private fun quiteTeam() = launchSafely {
        val teamInfo = requireNotNull(uiState.value.teamInfo) { "teamInfo is null" }
        // Unlike the remove and handover paths, quitting always acts on the signed-in user and
        // always posts validate_user_identity.
        val userId = requireNotNull(UserInfoManager.getUserId()) { "userId is null" }
        repo.removeTeamMember(teamInfo.teamId, userId)
        LiveDataBus.with("validate_user_identity", Boolean::class.javaPrimitiveType!!).setValue(true)
        TipsToast.success.show("已退出企业团队")
        delay(300)
        setEffect(HandoverTeamMemberEffect.Back)
    }

    private fun removeTeamMember(member: TeamUserInfo) = launchSafely {
        val teamInfo = requireNotNull(uiState.value.teamInfo) { "teamInfo is null" }
        repo.removeTeamMember(teamInfo.teamId, member.userId)
        // Identity revalidation is requested only when the removed member is the signed-in user.
        // The address book refresh below is posted in either case.
        if (member.userId == UserInfoManager.getUserId()) {
            LiveDataBus.with("validate_user_identity", Boolean::class.javaPrimitiveType!!).setValue(true)
        }

        TipsToast.success.show("已移除团队成员")

        LiveDataBus.with("refresh_address_book", Any::class.java).setValue(Unit)
        ActivityManager.finishActivity(ContactInfoActivity::class.java)
        setEffect(HandoverTeamMemberEffect.Back)
    }
}
