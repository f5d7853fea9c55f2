/*
 * User actions sent to the view model: load a team by id, check whether a member can be removed,
 * then remove them.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamUserInfo

sealed interface RemoveTeamMemberIntent {
    data class Init(val teamId: String) : RemoveTeamMemberIntent
    data class TeamMemberRemovalRequest(val teamMember: TeamUserInfo) : RemoveTeamMemberIntent
    data class RemoveTeamMember(val teamMember: TeamUserInfo) : RemoveTeamMemberIntent
}
