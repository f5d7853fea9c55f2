package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamUserInfo

/**
 * Intents for the team info screen.
 */
sealed interface TeamInfoIntent {
    /** Initializes the screen for [teamId]. */
    data class Init(val teamId: String) : TeamInfoIntent

    /** Transfers the team admin role to [adminList] for the given [scenario]. */
    data class TransferTeamAdmin(
        val scenario: AdminTransferScenario,
        val adminList: List<TeamUserInfo>
    ) : TeamInfoIntent

    /** Updates the team's stamp users: [stampUserIds] and [noneStampUserIds]. */
    data class UpdateTeamStampUsers(
        val stampUserIds: String,
        val noneStampUserIds: String
    ) : TeamInfoIntent

    /** The user asked to quit the team. */
    data object QuiteTeamRequest : TeamInfoIntent

    /** The user confirmed quitting the team. */
    data object QuiteTeam : TeamInfoIntent

    /** The admin resigns immediately. */
    data object ResignAdminImmediately : TeamInfoIntent

    /** The admin wants to dissolve the team. */
    data object DissolveTeam : TeamInfoIntent

}
