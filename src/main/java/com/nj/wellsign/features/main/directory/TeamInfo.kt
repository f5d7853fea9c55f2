/*
 * Carries one team's details, decoded by kotlinx.serialization and passed between Android
 * components as a Parcelable with hand-written parceling. writeToParcel writes every field in a
 * fixed order, and createFromParcel in the companion CREATOR reads them back in exactly that
 * order. Adding, removing or reordering a field therefore means changing both sides in step. Lists
 * are written as a count followed by each item's own fields, and the nullable applyTeamUserList is
 * preceded by an extra 0/1 presence flag.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcel
import android.os.Parcelable
import com.nj.wellsign.features.main.directory.team.TeamJoinApplyUser
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and fills in
 * the default when it is absent.
 */
@Serializable
data class TeamInfo(
    val desc: String? = null,
    val expireDateTime: String? = null,
    val teamUserInfo: List<TeamUserInfo> = emptyList(),
    val adminStatus: Boolean = false,
    val maxMemberNum: Int = 0,
    val currentMemberNum: Int = 0,
    val teamId: String = "",
    val haoqianNo: String = "",
    val applyTeamUserList: List<TeamJoinApplyUser>? = null,
    val headImageUrl: String = "",
    val trialTeam: Boolean = false,
    val stampConfirm: Boolean = false,
    val vipStatus: Int = 0,
    val validityCoins: Int = 0,
    val stampConfirmUserName: String? = null,
    val stampConfirmUserId: String? = null,
    val stampConfirmRequest: Boolean = false,
    val certId: String? = null,
    val warningMessage: String? = null,
    val warningType: Int = 0,
    val authStepping: Int = 0,
    val teamIdentity: String? = null,
    val teamName: String = "",
    val legalAuthCount: Int = 0,
    val departmentUserInfo: List<TeamDepartment> = emptyList(),
) : Parcelable {

    /**
     * No field written below is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 and read back with != 0. Nullable strings go straight through
     * writeString, which accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(desc)
        dest.writeString(expireDateTime)
        // The count tells the reader how many items follow. An empty list writes 0 and no items.
        dest.writeInt(teamUserInfo.size)
        for (teamUserInfoItem in teamUserInfo) {
            // Each item appends its fields inline, with no class name, so the reader must call
            // TeamUserInfo.CREATOR directly.
            teamUserInfoItem.writeToParcel(dest, flags)
        }
        dest.writeInt(if (adminStatus) 1 else 0)
        dest.writeInt(maxMemberNum)
        dest.writeInt(currentMemberNum)
        dest.writeString(teamId)
        dest.writeString(haoqianNo)
        // A null list writes only 0, while an empty list writes 1 then a count of 0, so the reader
        // can restore null and empty separately.
        if (applyTeamUserList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(applyTeamUserList.size)
            for (applyTeamUserItem in applyTeamUserList) {
                applyTeamUserItem.writeToParcel(dest, flags)
            }
        }
        dest.writeString(headImageUrl)
        dest.writeInt(if (trialTeam) 1 else 0)
        dest.writeInt(if (stampConfirm) 1 else 0)
        dest.writeInt(vipStatus)
        dest.writeInt(validityCoins)
        dest.writeString(stampConfirmUserName)
        dest.writeString(stampConfirmUserId)
        dest.writeInt(if (stampConfirmRequest) 1 else 0)
        dest.writeString(certId)
        dest.writeString(warningMessage)
        dest.writeInt(warningType)
        dest.writeInt(authStepping)
        dest.writeString(teamIdentity)
        dest.writeString(teamName)
        dest.writeInt(legalAuthCount)
        dest.writeInt(departmentUserInfo.size)
        // The loop variable shadows the property of the same name, so inside the loop it refers to
        // a single department.
        for (departmentUserInfo in departmentUserInfo) {
            departmentUserInfo.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamInfo> = object : Parcelable.Creator<TeamInfo> {
            override fun createFromParcel(parcel: Parcel): TeamInfo {
                // Kotlin evaluates these named arguments in source order, so the reads run top to
                // bottom and must match the write order above.
                return TeamInfo(
                    desc = parcel.readString(),
                    expireDateTime = parcel.readString(),
                    teamUserInfo = parcel.readInt().let { size ->
                        ArrayList<TeamUserInfo>(size).apply {
                            repeat(size) {
                                add(TeamUserInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    adminStatus = parcel.readInt() != 0,
                    maxMemberNum = parcel.readInt(),
                    currentMemberNum = parcel.readInt(),
                    teamId = parcel.readString()!!,
                    haoqianNo = parcel.readString()!!,
                    applyTeamUserList = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<TeamJoinApplyUser>(size).apply {
                            repeat(size) {
                                // parcelableCreator looks up the type's Creator, which must read
                                // exactly what that item's writeToParcel wrote.
                                add(parcelableCreator<TeamJoinApplyUser>().createFromParcel(parcel))
                            }
                        }
                    },
                    headImageUrl = parcel.readString()!!,
                    trialTeam = parcel.readInt() != 0,
                    stampConfirm = parcel.readInt() != 0,
                    vipStatus = parcel.readInt(),
                    validityCoins = parcel.readInt(),
                    stampConfirmUserName = parcel.readString(),
                    stampConfirmUserId = parcel.readString(),
                    stampConfirmRequest = parcel.readInt() != 0,
                    certId = parcel.readString(),
                    warningMessage = parcel.readString(),
                    warningType = parcel.readInt(),
                    authStepping = parcel.readInt(),
                    teamIdentity = parcel.readString(),
                    teamName = parcel.readString()!!,
                    legalAuthCount = parcel.readInt(),
                    departmentUserInfo = parcel.readInt().let { size ->
                        ArrayList<TeamDepartment>(size).apply {
                            repeat(size) {
                                add(parcelableCreator<TeamDepartment>().createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            // Supplies the typed array Android needs when unparceling arrays of TeamInfo.
            override fun newArray(size: Int): Array<TeamInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
