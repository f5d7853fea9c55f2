/*
 * Screen state: the loaded team, which is null until loading finishes, and the members that can be
 * removed.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

data class RemoveTeamMemberUiState(
    val teamInfo: TeamInfo? = null,
    val removableMembers: List<TeamUserInfo> = emptyList(),
)
