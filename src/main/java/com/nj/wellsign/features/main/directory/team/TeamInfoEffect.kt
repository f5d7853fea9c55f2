/*
 * One-off effects from the team info screen's logic, asking the UI to navigate, go back or show
 * the quit dialog.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamUserInfo

sealed interface TeamInfoEffect {

    data object TeamAdminTransfer : TeamInfoEffect
    data class HandoverTeamMember(val teamMember: TeamUserInfo) : TeamInfoEffect
    data object ShowQuiteTeamDialog : TeamInfoEffect
    data object Back : TeamInfoEffect
}
