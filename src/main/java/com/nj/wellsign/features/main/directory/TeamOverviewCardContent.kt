/*
 * Renders the team overview card followed by 16dp of space and routes its three actions. Adding a
 * member either opens the add-member screen or, when the team is full, stores the team info in the
 * UI state through the view model. Removing members and viewing team info both open the team info
 * screen, with different navigation keys that carry the team id.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.team.AddTeamMemberActivity
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNavKey

internal class TeamOverviewCardContent(
    private val teamInfo: TeamInfo,
    private val viewModel: DirectoryViewModel
) {

    private fun onAddMemberClick(info: TeamInfo, model: DirectoryViewModel) {
        // A team at or over its limit takes no more members: with 20 of 20 the state update runs,
        // with 19 of 20 the add screen opens.
        if (info.currentMemberNum >= info.maxMemberNum) {
            model.updateUiState { currentState -> currentState.withTeamInfo(info) }
        } else {
            AddTeamMemberActivity.start(info)
        }
    }

    private fun DirectoryUiState.withTeamInfo(info: TeamInfo): DirectoryUiState {
        return copy(showTeamMemberLimitDialog = info)
    }

    private fun onRemoveMemberClick(info: TeamInfo) {
        TeamInfoActivity.start(TeamNavKey.RemoveTeamMember(info.teamId))
    }

    private fun onTeamInfoClick(info: TeamInfo) {
        TeamInfoActivity.start(TeamNavKey.TeamInfo(info.teamId))
    }

    @Composable
    fun renderItem(item: LazyItemScope) {
        TeamOverviewCard(
            teamInfo = teamInfo,
            onAddMemberClick = { onAddMemberClick(teamInfo, viewModel) },
            onRemoveMemberClick = { onRemoveMemberClick(teamInfo) },
            onTeamInfoClick = { onTeamInfoClick(teamInfo) }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
