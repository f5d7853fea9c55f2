/*
 * One-shot events emitted while removing team members: go back, ask for consent to remove, or hand
 * over first.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamUserInfo

sealed interface RemoveTeamMemberEffect {
    object Back : RemoveTeamMemberEffect
    data class TeamMemberRemovalConsent(val teamMember: TeamUserInfo) : RemoveTeamMemberEffect
    data class HandoverTeamMember(val teamMember: TeamUserInfo) : RemoveTeamMemberEffect
}
