/*
 * Route strings for the team-name edit and team trial destinations.
 */
package com.nj.wellsign.features.main.directory.team

sealed class TeamNameEditNavigation(
    val route: String,
) {
    data object TeamNameEdit : TeamNameEditNavigation(route = "/team-name-edit")

    data object TeamTrial : TeamNameEditNavigation(route = "/team-trial")
}
