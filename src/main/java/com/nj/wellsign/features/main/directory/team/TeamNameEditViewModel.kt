/*
 * Checks the entered team name, then creates or renames a team through ContactsRepository,
 * depending on the edit mode held in state. initTeamNameEditUiState should run first to set the
 * mode, or the default CreateTeam mode applies. onTeamNameEdit reads the current state and stops
 * with an error toast on an empty or emoji name. Otherwise it hands off to one of two coroutine
 * paths, each of which posts to LiveDataBus channels and usually closes TeamNameEditActivity.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.text.input.TextFieldState
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.isEmoji
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay

@HiltViewModel
class TeamNameEditViewModel
@Inject
constructor(
    private val contactsRepository: ContactsRepository,
) : BaseViewModel<TeamNameEditUiState, EmptyEvent>() {

    override fun getInitialState(): TeamNameEditUiState = TeamNameEditUiState()

    fun initTeamNameEditUiState(editMode: TeamNameEditMode) {
        // Rename mode seeds a new field with the current team name, so editing starts from that
        // name rather than from blank.
        val teamNameState = if (editMode is TeamNameEditMode.RenameTeam) {
            TextFieldState(
                initialText = editMode.teamName,
            )
        } else {
            // Create mode keeps the existing field object, so text typed so far survives a
            // repeated call.
            uiState.value.teamNameState
        }
        updateUiState {
            copy(
                editMode = editMode,
                teamNameState = teamNameState,
            )
        }
    }

    fun onTeamNameEdit(onTeamTrial: () -> Unit) {
        val currentUiState = uiState.value
        if (currentUiState.teamNameState.text.isEmpty()) {
            TipsToast.errors.show("团队名称不能为空")
            return
        }
        // The name is rejected with an error toast when the library's isEmoji check holds for the
        // whole text.
        if (currentUiState.teamNameState.text.isEmoji()) {
            TipsToast.errors.show("团队名称不能包含表情符")
            return

        }
        when (val editMode = currentUiState.editMode) {
            is TeamNameEditMode.CreateTeam -> {
                createNewTeam(
                    teamName = currentUiState.teamNameState.text.toString(),
                    onTeamTrial = onTeamTrial,
                )
            }

            is TeamNameEditMode.RenameTeam -> {
                renameTeam(
                    team = editMode,
                    newName = currentUiState.teamNameState.text.toString(),
                )
            }
        }
    }

    private fun createNewTeam(teamName: String, onTeamTrial: () -> Unit) {
        launchSafely {
            val team = contactsRepository.createTeam(teamName)
            TipsToast.success.show("$teamName 已创建")
            // Create posts true on this channel, while renameTeam posts false on the same channel.
            LiveDataBus.with("validate_user_identity", Boolean::class.java).value = true
            // Trial teams move on to the trial offer instead of closing the screen.
            if (team.trialTeam) {
                onTeamTrial()
            } else {
                delay(300)
                ActivityManager.finishActivity(TeamNameEditActivity::class.java)
            }
        }
    }

    private fun renameTeam(team: TeamNameEditMode.RenameTeam, newName: String) {
        launchSafely {
            contactsRepository.updateTeamName(teamId = team.teamId, teamName = newName)
            TipsToast.success.show("修改成功")
            LiveDataBus.with("validate_user_identity", Boolean::class.java).value = false
            // Only the rename path also posts Unit on the address book refresh channel.
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
            delay(300)
            ActivityManager.finishActivity(TeamNameEditActivity::class.java)
        }
    }
}
