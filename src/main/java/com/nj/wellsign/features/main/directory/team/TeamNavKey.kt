/*
 * Defines the navigation keys for the team screens as one sealed set, each serializable and
 * parcelable so a back stack holding them can be saved and restored. Each key carries only the
 * arguments its screen needs, and a key with no arguments is a single data object.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Parcelable
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.features.main.directory.TeamUserInfo
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface TeamNavKey : NavKey, Parcelable {

    @Serializable
    @Parcelize
    data class RemoveTeamMember(val teamId: String) : TeamNavKey

    @Serializable
    @Parcelize
    data object TeamStampUser : TeamNavKey

    // The directory's TeamInfo, not the nested TeamNavKey.TeamInfo key
    @Serializable
    @Parcelize
    data class TeamTemplateStamp(val teamInfo: com.nj.wellsign.features.main.directory.TeamInfo) : TeamNavKey

    @Serializable
    @Parcelize
    data class TeamInfo(val teamId: String) : TeamNavKey

    /**
     * The departing member and the scenario travel together, so a single key fixes both who is
     * handed over and in which flow.
     */
    @Serializable
    @Parcelize
    data class HandoverTeamMember(val handoverMember: TeamUserInfo, val scenario: HandoverTeamMemberScenario) :
        TeamNavKey

    @Serializable
    @Parcelize
    data class TeamAdminTransfer(val scenario: AdminTransferScenario) : TeamNavKey

    @Serializable
    @Parcelize
    data class SuccessorSelect(val handoverMember: TeamUserInfo) :
        TeamNavKey

    @Serializable
    @Parcelize
    data class DepartedMemberInfo(val departedMember: TeamUserInfo) :
        TeamNavKey

    /**
     * The whole list is stored in the key and is serialized with it.
     */
    @Serializable
    @Parcelize
    data class DepartedMembers(val departedMembers: List<TeamUserInfo>) : TeamNavKey

}
