/*
 * Three fixed cases naming why a member handover happens, each a singleton object that can be
 * passed as an Android Parcelable or encoded with kotlinx serialization.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface HandoverTeamMemberScenario : Parcelable {
    @Parcelize
    @Serializable
    data object LeavingTeam : HandoverTeamMemberScenario

    @Parcelize
    @Serializable
    data object MemberRemoval : HandoverTeamMemberScenario

    @Parcelize
    @Serializable
    data object DepartedMembers : HandoverTeamMemberScenario
}
