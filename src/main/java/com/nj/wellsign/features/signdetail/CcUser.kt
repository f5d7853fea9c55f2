/*
 * Holds one user's avatar URL, nickname, real-name flag, phone, email and name, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the private constructor must
 * handle the fields in the same order, because a Parcel is read back in sequence. The nullable
 * Boolean is stored as a presence int followed by a value int.
 */
package com.nj.wellsign.features.signdetail

import android.os.Parcel
import android.os.Parcelable

data class CcUser(
    var headImageUrl: String? = null,
    var nickName: String? = null,
    var realName: Boolean? = null,
    var phone: String? = null,
    var email: String? = null,
    var name: String? = null
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. For realName, a first int of 0 gives
     * null; otherwise a second int decides the value, so the pair 1,0 gives false.
     */
    private constructor(parcel: Parcel) : this(
        headImageUrl = parcel.readString(),
        nickName = parcel.readString(),
        realName = parcel.readInt().takeIf { it != 0 }
            ?.run { parcel.readInt() != 0 },
        phone = parcel.readString(),
        email = parcel.readString(),
        name = parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(headImageUrl)
        dest.writeString(nickName)
        // A presence marker precedes the value of the nullable flag
        val realName = realName
        if (realName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (realName) 1 else 0)
        }
        dest.writeString(phone)
        dest.writeString(email)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CcUser> {
        override fun createFromParcel(parcel: Parcel): CcUser = CcUser(parcel)
        override fun newArray(size: Int): Array<CcUser?> = arrayOfNulls(size)
    }
}
