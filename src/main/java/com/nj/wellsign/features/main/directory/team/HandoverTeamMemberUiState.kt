/*
 * Immutable state holder for the handover screen; loading status, team details and the chosen
 * successor all start as null.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

data class HandoverTeamMemberUiState(
    val loadingState: LoadingState? = null,
    val teamInfo: TeamInfo? = null,
    val successorMember: TeamUserInfo? = null,
)
