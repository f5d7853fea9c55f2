/*
 * Holds one team's entitlement record and makes it Parcelable so it can be passed between Android
 * components. writeToParcel writes each nullable number or flag as a presence int, 0 for null and
 * 1 for a value, followed by the value itself. Strings are written directly, and isSelected is
 * written as a plain 0 or 1. Creator.createFromParcel reads the fields back in exactly the same
 * order and encoding, so any field added or reordered must change both methods together.
 */
package com.nj.wellsign.features.consume

import android.os.Parcel
import android.os.Parcelable

data class TeamEntitlement(
    val adminStatus: Boolean? = null, // 管理员状态
    val authStepping: Int? = null,
    val currentMemberNum: Int? = null, // 当前成员数量
    var expireDateTime: Long? = null,
    val maxMemberNum: Int? = null, // 最大成员数量
    val stampConfirm: Boolean? = null, // 印章状态
    val teamId: String? = null, // 团队ID
    val teamName: String? = null, // 团队名称
    val validityCoins: Int? = null, // 有效金币
    var vipStatus: Int? = null, // VIP状态
    var isSelected: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Booleans are stored as ints after the marker, so adminStatus = false writes 1 then 0,
        // while null writes only 0.
        if (adminStatus == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(if(adminStatus) 1 else 0)}
        if (authStepping == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(authStepping)}
        if (currentMemberNum == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(currentMemberNum)}
        // expireDateTime is a var, so Kotlin cannot smart-cast it after the null check, and !! is
        // needed here and for vipStatus.
        if (expireDateTime == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeLong(expireDateTime!!)}
        if (maxMemberNum == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(maxMemberNum)}
        if (stampConfirm == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(if(stampConfirm) 1 else 0)}
        // No presence marker is used because Parcel.writeString already encodes a null string.
        dest.writeString(teamId)
        dest.writeString(teamName)
        if (validityCoins == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(validityCoins)}
        if (vipStatus == null) dest.writeInt(0) else {dest.writeInt(1); dest.writeInt(vipStatus!!)}

        // isSelected is non-null, so it takes a single int with no marker.
        dest.writeInt(if(isSelected) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TeamEntitlement> {
        override fun createFromParcel(parcel: Parcel): TeamEntitlement {
            // A marker of 0 returns null without reading a value slot, which keeps later reads
            // aligned with what writeToParcel wrote.
            val _adminStatus = if(parcel.readInt() ==0) null else parcel.readInt() != 0
            val _authStepping = if(parcel.readInt() ==0) null else parcel.readInt()
            val _currentMemberNum = if(parcel.readInt() ==0) null else parcel.readInt()
            val _expireDateTime = if(parcel.readInt() ==0) null else parcel.readLong()
            val _maxMemberNum = if(parcel.readInt() ==0) null else parcel.readInt()
            val _stampConfirm = if(parcel.readInt() ==0) null else parcel.readInt() != 0
            val _teamId = parcel.readString()
            val _teamName = parcel.readString()
            val _validityCoins =if(parcel.readInt() ==0) null else parcel.readInt()
            val _vipStatus = if(parcel.readInt() ==0) null else parcel.readInt()

            val _isSelected = parcel.readInt() != 0

            return TeamEntitlement(_adminStatus, _authStepping, _currentMemberNum, _expireDateTime,
                _maxMemberNum, _stampConfirm, _teamId, _teamName, _validityCoins, _vipStatus, _isSelected)
        }

        override fun newArray(size: Int): Array<TeamEntitlement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamEntitlement> = Creator()
    }
}
