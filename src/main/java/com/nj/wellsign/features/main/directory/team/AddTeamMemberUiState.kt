/*
 * Holds the team, which is null until it is loaded, and its external contacts, each of which
 * carries its own `selected` flag.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

data class AddTeamMemberUiState(
    val teamInfo: TeamInfo? = null,
    val externalContacts: List<TeamUserInfo> = emptyList()
) : BaseUiState
