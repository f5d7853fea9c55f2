package com.nj.wellsign.features.signdetail

import android.os.Parcel
import android.os.Parcelable
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.features.signflow.FlowSignerType

/**
 * One signer of a sign link step, as the sign detail lists it (type 2 is the handler; status 3 is
 * refused, 3/4/6 carry updateDateTime). index is the step group it was first found in.
 */
data class SignLinkSignatoryJson(
    var headImageUrl: String? = null,
    var nickName: String? = null,
    var teamName: String? = null,
    var userId: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var type: Int? = null,
    var status: Int? = null,
    var comment: String? = null,
    var updateDateTime: String? = null,
    var wxUserCount: Int = 0,
    var flowPosition: Int = 0,
    var linkContent: String = "",
    var index: Int = 0,
    var level: Int = 0,
) : Parcelable {

    /** Same order as a contact's: an account first, then a valid phone, then a valid e-mail, else a WeChat friend. */
    fun getFlowSignerType(): FlowSignerType = when {
        !userId.isNullOrEmpty() -> FlowSignerType.CONTACT
        phone?.isValidPhoneNumber() == true -> FlowSignerType.PHONE
        email?.isValidEmail() == true -> FlowSignerType.EMAIL
        else -> FlowSignerType.WECHAT_FRIEND
    }

    /** A URL for account holders, a drawable resource otherwise. */
    fun getAvatar(): Any? = when (getFlowSignerType()) {
        FlowSignerType.CONTACT, FlowSignerType.OPERATOR -> headImageUrl
        FlowSignerType.PHONE -> R.drawable.ic_sign_flow_phone_avatar
        FlowSignerType.EMAIL -> R.drawable.ic_sign_flow_email_avatar
        FlowSignerType.WECHAT_FRIEND -> R.drawable.ic_sign_flow_wechat_avatar
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(headImageUrl, nickName, teamName, userId, phone, email, comment, updateDateTime).forEach { dest.writeString(it) }
        dest.writeValue(type)
        dest.writeValue(status)
        dest.writeInt(wxUserCount)
        dest.writeInt(flowPosition)
        dest.writeString(linkContent)
        dest.writeInt(index)
        dest.writeInt(level)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SignLinkSignatoryJson> {
        // Reads in writeToParcel's order.
        override fun createFromParcel(parcel: Parcel): SignLinkSignatoryJson {
            val texts = List(8) { parcel.readString() }
            return SignLinkSignatoryJson(
                headImageUrl = texts[0], nickName = texts[1], teamName = texts[2], userId = texts[3],
                phone = texts[4], email = texts[5], comment = texts[6], updateDateTime = texts[7],
                type = parcel.readValue(Int::class.java.classLoader) as Int?,
                status = parcel.readValue(Int::class.java.classLoader) as Int?,
                wxUserCount = parcel.readInt(),
                flowPosition = parcel.readInt(),
                linkContent = parcel.readString().orEmpty(),
                index = parcel.readInt(),
                level = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SignLinkSignatoryJson?> = arrayOfNulls(size)
    }
}
