/*
 * Closed set of requests a team handover screen can receive; Init names the team by id, and the
 * member actions carry a TeamUserInfo.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamUserInfo

sealed interface HandoverTeamMemberIntent {
    data class Init(val teamId: String) : HandoverTeamMemberIntent
    data class HandoverTeamMember(val teamMember: TeamUserInfo) : HandoverTeamMemberIntent
    data object QuiteTeam : HandoverTeamMemberIntent
    data class RemoveTeamMember(val teamMember: TeamUserInfo) : HandoverTeamMemberIntent
}
