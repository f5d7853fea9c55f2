/*
 * A closed set of routes: an empty one, two that carry a UserOrTeamDetail, and one that carries
 * only a team ID string.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail

sealed interface UnitedSearchRoute {
    data object None : UnitedSearchRoute

    data class ContactInfo(val detail: UserOrTeamDetail) : UnitedSearchRoute

    data class ApplyJoinTeam(val detail: UserOrTeamDetail) : UnitedSearchRoute

    data class TeamInfo(val teamId: String) : UnitedSearchRoute
}
