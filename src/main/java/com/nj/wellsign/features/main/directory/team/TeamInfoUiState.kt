package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

/**
 * UI state for the team info page.
 *
 * [teamInfo] is the selected team's info, null until loaded. [departedMembers] lists the
 * departed members.
 */
data class TeamInfoUiState(
    val teamInfo: TeamInfo? = null,
    val departedMembers: List<TeamUserInfo> = emptyList(),
)
