package com.nj.wellsign.features.signdetail

import android.os.Parcel
import android.os.Parcelable

/**
 * One signer of a sign link as the server lists it: who (user, phone, e-mail or WeChat friends,
 * type 2 = operator), the signing status (3 and 4 count as signed), the comment left, the link
 * sent to the signer and the signer's position in the flow. index and level are set by the app
 * (the group the signer belongs to).
 */
data class SignLinkSignatoryJson(
    val userId: String? = null,
    val nickName: String? = null,
    val headImageUrl: String? = null,
    val teamName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val type: Int = 0,
    val status: Int = 0,
    val comment: String? = null,
    val updateDateTime: String? = null,
    val wxUserCount: Int = 0,
    val linkContent: String = "",
    val flowPosition: Int = 0,
    val index: Int = 0,
    val level: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The order here is the parcel format; createFromParcel reads it back in the same order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(nickName)
        dest.writeString(headImageUrl)
        dest.writeString(teamName)
        dest.writeString(phone)
        dest.writeString(email)
        dest.writeInt(type)
        dest.writeInt(status)
        dest.writeString(comment)
        dest.writeString(updateDateTime)
        dest.writeInt(wxUserCount)
        dest.writeString(linkContent)
        dest.writeInt(flowPosition)
        dest.writeInt(index)
        dest.writeInt(level)
    }

    companion object CREATOR : Parcelable.Creator<SignLinkSignatoryJson> {
        override fun createFromParcel(parcel: Parcel) = SignLinkSignatoryJson(
            userId = parcel.readString(),
            nickName = parcel.readString(),
            headImageUrl = parcel.readString(),
            teamName = parcel.readString(),
            phone = parcel.readString(),
            email = parcel.readString(),
            type = parcel.readInt(),
            status = parcel.readInt(),
            comment = parcel.readString(),
            updateDateTime = parcel.readString(),
            wxUserCount = parcel.readInt(),
            linkContent = parcel.readString().orEmpty(),
            flowPosition = parcel.readInt(),
            index = parcel.readInt(),
            level = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<SignLinkSignatoryJson?> = arrayOfNulls(size)
    }
}
