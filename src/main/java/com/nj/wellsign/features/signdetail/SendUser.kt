/*
 * Moves a user record between Android components through a Parcel. writeToParcel writes the fields
 * in a fixed order, and CREATOR.createFromParcel reads them back in that same order, so the two
 * must be changed together.
 */
package com.nj.wellsign.features.signdetail

import android.os.Parcel
import android.os.Parcelable

data class SendUser(
    var comment: String? = null,
    var teamName: String? = null,
    var teamRealNameStatus: Int? = null,
    var createDateTime: String = "",
    var headImageUrl: String = "",
    var nickName: String = "",
    var userId: String = ""
):Parcelable{

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(comment)
        dest.writeString(teamName)
        // A presence flag precedes the optional status value
        val status = teamRealNameStatus
        // A null status writes only 0, while status 3 writes 1 and then 3. The reader keys on the
        // first int to know whether a second follows.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(createDateTime)
        dest.writeString(headImageUrl)
        dest.writeString(nickName)
        dest.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<SendUser> {

        override fun createFromParcel(parcel: Parcel): SendUser {
            // Arguments follow constructor order, which matches the write order. The !! reads are
            // for the four fields that are written from non-null values.
            return SendUser(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SendUser?> {
            return arrayOfNulls(size)
        }
    }

}
