/*
 * Carries a user's display and team fields plus a type code between Android components through a
 * hand-written Parcelable. writeToParcel writes the seven always-present fields in declaration
 * order, then a presence flag for the nullable realNameStatus. The nested Creator reads them back
 * in that same order.
 */
package com.nj.wellsign.features.template

import android.os.Parcel
import android.os.Parcelable

data class UserStep(
    var headImageUrl: String? = null,
    var nickName: String? = null,
    var pe: String? = null,
    var userId: String? = null,
    var teamId: String? = null,
    var teamName: String? = null,
    var type: Int = 0,
    var realNameStatus: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The field order here must match createFromParcel exactly, because reordering one side alone
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headImageUrl)
        writeString(nickName)
        writeString(pe)
        writeString(userId)
        writeString(teamId)
        writeString(teamName)
        writeInt(type)
        // A leading flag marks whether realNameStatus is present
        realNameStatus?.let {
            writeInt(1)
            writeInt(it)
        } ?: run { writeInt(0) }
    }

    class Creator : Parcelable.Creator<UserStep> {
        override fun createFromParcel(p: Parcel): UserStep {
            // A flag of 0 yields null; otherwise the next int is the status, so a status of 2 is
            // written as 1 then 2.
            return UserStep(
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readInt(),
                if (p.readInt() == 0) null else p.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserStep?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStep> = Creator()
    }
}
