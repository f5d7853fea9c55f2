/*
 * Screen state in which each dialog field is null while its dialog is hidden and otherwise holds
 * the applicant that dialog asks about.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.TeamInfo

data class TeamJoinRequestsUiState(
    val teamInfo: TeamInfo? = null,
    val showRejectTeamJoinApplyDialog: TeamJoinApplyUser? = null,
    val showAcceptTeamJoinApplyDialog: TeamJoinApplyUser? = null
) : BaseUiState
