/*
 * Carries a count and a list of team users through an Android Parcel. writeToParcel writes the
 * count, then the list size, then each user in order, and CREATOR reads them back in that same
 * order, so both sides must change together.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcel
import android.os.Parcelable

data class TeamMembers(
    val raVipNums: Int = 0,
    val userJsonList: List<TeamUserInfo> = emptyList(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(raVipNums)
        dest.writeInt(userJsonList.size)
        for (user in userJsonList) {
            user.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TeamMembers> {
        override fun createFromParcel(parcel: Parcel): TeamMembers {
            val raVipNums = parcel.readInt()
            // This size tells how many user records follow; an empty list writes 0 and reads back
            // as an empty list.
            val size = parcel.readInt()
            val userJsonList = ArrayList<TeamUserInfo>(size)
            for (i in 0 until size) {
                userJsonList.add(TeamUserInfo.CREATOR.createFromParcel(parcel))
            }
            return TeamMembers(raVipNums, userJsonList)
        }

        override fun newArray(size: Int): Array<TeamMembers?> {
            return arrayOfNulls(size)
        }
    }
}
