/*
 * Holds one user or team record and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel writes every field in constructor order: strings directly, booleans as
 * 1 or 0, and each nullable number as a presence flag followed by the value only when present.
 * CREATOR reads the same sequence back into the constructor, so the two must stay in the same
 * order.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel passes its arguments by position, so reordering these parameters breaks
 * unparcelling even if writeToParcel is reordered to match.
 */
data class UserOrTeamDetail(
        var adminName: String? = null,
        var applyTeamStatus: Int? = null,
        var currentMemberNum: Int? = null,
        var expireDateTimeStamp: Long? = null,
        var haoqianNo: String? = null,
        var headImage: String? = null,
        var headImageUrl: String? = null,
        var isContact: Boolean = false,
        var realname: Boolean = false,
        var mail: String? = null,
        var email: String? = null,
        var name: String? = null,
        var nickName: String? = null,
        var phone: String? = null,
        var realNameStatus: Int? = null,
        var teamId: String? = null,
        var teamName: String? = null,
        var type: Int? = null,
        var userId: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adminName)
        // For example, applyTeamStatus = 5 writes 1 then 5, while null writes only 0 with no value
        // after it.
        applyTeamStatus?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        currentMemberNum?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        // Long values go through writeLong after the flag, so the reader must use readLong here
        // and not readInt.
        expireDateTimeStamp?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)

        dest.writeString(haoqianNo)
        dest.writeString(headImage)
        dest.writeString(headImageUrl)
        // The reader turns any nonzero int back into true.
        dest.writeInt(if (isContact) 1 else 0)
        dest.writeInt(if (realname) 1 else 0)
        dest.writeString(mail)
        dest.writeString(email)
        dest.writeString(name)
        dest.writeString(nickName)
        dest.writeString(phone)
        realNameStatus?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(teamId)
        dest.writeString(teamName)
        type?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // A new field must be added at the same position both here and in createFromParcel.
        dest.writeString(userId)
    }

    /**
     * Returning 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserOrTeamDetail> {
            override fun createFromParcel(parcel: Parcel): UserOrTeamDetail {
                return UserOrTeamDetail(
                        parcel.readString(),
                        parcel.readInt().let {
                            // A 0 flag uses up only that int and yields null, matching what the
                            // writer wrote for null.
                            if (it != 0) parcel.readInt() else null
                        },
                        parcel.readInt().let {
                            if (it != 0) parcel.readInt() else null
                        },
                        parcel.readInt().let {
                            if (it != 0) parcel.readLong() else null
                        },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().let {
                            if (it != 0) parcel.readInt() else null
                        },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt().let {
                            if (it != 0) parcel.readInt() else null
                        },
                        parcel.readString()
                )
            }

            // Returns an array of the given size filled with nulls.
            override fun newArray(size: Int): Array<UserOrTeamDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

}
