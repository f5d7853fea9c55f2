/*
 * Loads a team's external contacts from `ContactsRepository`, tracks which ones are selected in
 * the ui state, and submits the selected user ids to add them to the team.
 * `initAddTeamMemberUiState` must run first, because the refresh and add methods read `teamInfo`
 * from state and reject null. Selection toggles update state at once, while loading and adding run
 * inside `launchSafely`.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay

@HiltViewModel
class AddTeamMemberViewModel @Inject constructor(
    private val repository: ContactsRepository
): BaseViewModel<AddTeamMemberUiState, EmptyEvent>() {
    override fun getInitialState(): AddTeamMemberUiState {
        return AddTeamMemberUiState()
    }

    fun initAddTeamMemberUiState(teamInfo: TeamInfo?) {
        launchSafely {
            // A null team fails here before any repository call, so the state keeps its initial
            // empty values.
            require(teamInfo != null) { "teamInfo is null" }
            val externalContacts = repository.getExternalContactsOfTeam(teamInfo.teamId)
            updateUiState { uiState -> uiState.copy(teamInfo = teamInfo, externalContacts = externalContacts) }
        }
    }

    fun onContactSelectStatusChanged(contact: TeamUserInfo) {
        // Builds a new list and toggles every entry that `isSameContact` matches, which may be
        // more than one.
        val externalContacts = uiState.value.externalContacts.map { currentContact ->
            if (isSameContact(currentContact, contact)) {
                currentContact.copy(selected = !currentContact.selected)
            } else {
                currentContact
            }
        }

        updateUiState { uiState -> uiState.copy(externalContacts = externalContacts) }
    }

    fun refreshExternalContacts() {
        launchSafely {
            val teamInfo = uiState.value.teamInfo
            require(teamInfo != null) { "teamInfo is null" }
            // Replaces the list as a whole, and selected flags from the old list are not carried
            // over.
            val externalContacts = repository.getExternalContactsOfTeam(teamInfo.teamId)
            updateUiState { uiState -> uiState.copy(externalContacts = externalContacts) }
        }
    }

    fun addTeamMember() {
        launchSafely {
            val teamInfo = uiState.value.teamInfo
            require(teamInfo != null) { "teamInfo is null" }
            val selectedContacts = uiState.value.externalContacts.filter { it.selected }
            require(selectedContacts.isNotEmpty()) { "请选择要添加的团队成员" }
            // For example, selected user ids u1, u2, u1 become "u1,u2".
            val userIds = selectedContacts.map { it.userId }.distinct().joinToString(",")
            repository.addTeamMember(teamInfo.teamId, userIds)
            TipsToast.success.show("已添加到团队")
            // Tells observers of this channel, including the activity, to reload contacts.
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
            // 关闭页面
            delay(300)
            // The activity is closed by its class, since the view model holds no activity
            // reference.
            ActivityManager.finishActivity(AddTeamMemberActivity::class.java)
        }
    }

    /**
     * When the toggled contact has a `teamId`, both `teamId` and `userId` must be equal. Otherwise
     * the current contact must also lack a `teamId`. For example, the pair (null, 7) matches ("",
     * 7) but not ("t1", 7).
     */
    private fun isSameContact(currentContact: TeamUserInfo, newContact: TeamUserInfo): Boolean {
        return if (!newContact.teamId.isNullOrEmpty()) {
            currentContact.teamId == newContact.teamId && currentContact.userId == newContact.userId
        } else {
            currentContact.teamId.isNullOrEmpty() && currentContact.userId == newContact.userId
        }
    }
}
