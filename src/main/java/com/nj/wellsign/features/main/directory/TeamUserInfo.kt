/*
 * Holds one team member's profile, which kotlinx.serialization can serialize and Android can pass
 * between components as a Parcelable. Some values exist under two spellings
 * (headImgUrl/headImageUrl, nickname/nickName), and the compat getters choose between them. The
 * secondary constructor must read fields in exactly the order and types that writeToParcel writes
 * them, so any added field must go into both at the same position.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TeamUserInfo(
    val adminStatus: Boolean = false,
    val headImageUrl: String? = null,
    val joinTrialTeam: Boolean = false,
    var nickName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val stampConfirm: Boolean = false,
    val teamId: String? = null,
    val teamName: String? = null,
    val updateMatrix: Int = 0,
    val userId: String = "",
    val status: Int = 0,
    var selected: Boolean = false,
    var handover: Int = 0,
    var haoqianNo: String = "",
    var headImgUrl: String? = null,
    val nickname: String? = null,
    var quitStatus: Int = 0,
    var realname: Boolean? = null,
    var departmentName: String? = null,
    var positionName: String? = null,
    var realNameStatus: Int = 0,
    var remark: String = "",
    var  teamAdminStatus : Boolean = false
) : Parcelable {

    /**
     * Booleans come back from ints, where any nonzero value means true. The !! reads rely on
     * userId, haoqianNo and remark being written from non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        // A presence flag precedes the nullable value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    /**
     * Uses headImgUrl only when it is non-empty, otherwise headImageUrl; for example, "" and
     * "a.png" yield "a.png", and the result can still be null.
     */
    val avatarCompat: String? get() = headImgUrl.takeIf { !it.isNullOrEmpty() } ?: headImageUrl

    /**
     * Same fallback: nickname wins when non-empty, else nickName.
     */
    val nickNameCompat: String? get() = nickname.takeIf { !it.isNullOrEmpty() } ?: nickName

    /**
     * True if realname is true, or if realNameStatus is 4 even when realname is false or null.
     */
    val realNameCompat: Boolean get() = realname == true || realNameStatus == 4


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (adminStatus) 1 else 0)
        parcel.writeString(headImageUrl)
        parcel.writeInt(if (joinTrialTeam) 1 else 0)
        parcel.writeString(nickName)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeInt(if (stampConfirm) 1 else 0)
        parcel.writeString(teamId)
        parcel.writeString(teamName)
        parcel.writeInt(updateMatrix)
        parcel.writeString(userId)
        parcel.writeInt(status)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(handover)
        parcel.writeString(haoqianNo)
        parcel.writeString(headImgUrl)
        parcel.writeString(nickname)
        parcel.writeInt(quitStatus)
        // A presence flag precedes the nullable value
        val realname = realname
        if (realname == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (realname) 1 else 0)
        }
        parcel.writeString(departmentName)
        parcel.writeString(positionName)
        parcel.writeInt(realNameStatus)
        parcel.writeString(remark)
        parcel.writeInt(if (teamAdminStatus) 1 else 0)
    }

    /**
     * Returns 0, meaning no special contents flags.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamUserInfo> {
            override fun createFromParcel(parcel: Parcel) = TeamUserInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TeamUserInfo>(size)
        }
    }
}
