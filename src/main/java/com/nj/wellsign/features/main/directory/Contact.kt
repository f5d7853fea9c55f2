/*
 * Holds one directory contact or flow signer as a data class that can be serialized with
 * kotlinx.serialization and sent as a Parcelable. The compat getters merge fields that exist in
 * two spellings: two avatar URLs, two nicknames, and pe, which is used as either a phone number or
 * an email. flowSignerType uses those merged values to choose a signer kind, and signerAvatar maps
 * that kind to an image. The secondary constructor copies a TeamUserInfo, while Creator and
 * writeToParcel hand-code one shared field order for parcels.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcel
import android.os.Parcelable
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.features.signflow.FlowSignerType
import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    var adminStatus: Boolean = false,
    var headImageUrl: String? = null,
    var headImgUrl: String? = null,
    var joinTrialTeam: Boolean = false,
    var nickName: String? = null,
    var nickname: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var stampConfirm: Boolean = false,
    var status: Int? = null,
    var teamId: String? = null,
    var teamName: String? = null,
    var updateMatrix: Int = 0,
    var realNameStatus: Int? = null,
    var realname: Boolean? = null,
    var userId: String = "",
    var isSelected: Boolean = false,
    var isUnavailable: Boolean = false,
    var signAreaCount: Int = 0,
    var pe: String? = null,
    var wechatSignerCount: Int? = null,
    var isOperator: Boolean? = null,
    var handover: Int = 0,
    var haoqianNo: String = "",
    var quitStatus: Int = 0,
    var departmentName: String? = null,
    var positionName: String? = null,
    var remark: String = "",
    var teamAdminStatus: Boolean = false,
) : Parcelable {


    /**
     * Takes headImgUrl unless it is null or empty, else headImageUrl as is; e.g. headImgUrl "" and
     * headImageUrl "a" gives "a". nickNameCompat applies the same rule to the two nickname fields.
     */
    val avatarCompat: String? get() = headImgUrl.takeIf { !it.isNullOrEmpty() } ?: headImageUrl
    val nickNameCompat: String? get() = nickname.takeIf { !it.isNullOrEmpty() } ?: nickName

    /**
     * When phone or email is empty, pe is used only if it passes that field's validator, so a
     * single pe value can fill phoneNumberCompat, emailCompat, or neither.
     */
    val phoneNumberCompat: String? get() = phone.takeIf { !it.isNullOrEmpty() } ?: pe?.takeIf { it.isValidPhoneNumber() }
    val emailCompat: String? get() = email.takeIf { !it.isNullOrEmpty() } ?: pe?.takeIf { it.isValidEmail() }


    /**
     * A null realname counts as false, so only an explicit true or a realNameStatus of 4 gives
     * true.
     */
    val realNameCompat: Boolean get() {
        return realname == true || realNameStatus == 4
    }

    /**
     * The order of the checks decides ties: a non-operator with a non-empty userId is CONTACT even
     * if it also has a valid phone, and phone wins over email. phoneNumberCompat is validated
     * again here because a non-empty phone field is returned without validation; if nothing
     * matches, the result is WECHAT_FRIEND.
     */
    val flowSignerType: FlowSignerType get() {
        return when {
            isOperator == true -> FlowSignerType.OPERATOR
            userId.isNotEmpty() -> FlowSignerType.CONTACT
            phoneNumberCompat?.isValidPhoneNumber() == true -> FlowSignerType.PHONE
            emailCompat?.isValidEmail() == true -> FlowSignerType.EMAIL
            else -> FlowSignerType.WECHAT_FRIEND
        }
    }

    /**
     * The type is Any? because contact and operator kinds yield a nullable URL String, while the
     * other kinds yield an Int drawable resource id.
     */
    val signerAvatar: Any? get() {
        return when (flowSignerType) {
            FlowSignerType.CONTACT, FlowSignerType.OPERATOR -> avatarCompat
            FlowSignerType.PHONE -> R.drawable.ic_sign_flow_phone_avatar
            FlowSignerType.EMAIL -> R.drawable.ic_sign_flow_email_avatar
            FlowSignerType.WECHAT_FRIEND -> R.drawable.ic_sign_flow_wechat_avatar
        }
    }

    /**
     * Both spellings of the avatar and nickname receive the same compat value. Fields that
     * TeamUserInfo does not supply (isUnavailable, signAreaCount, pe, wechatSignerCount,
     * isOperator) keep their defaults, so pe-based fallbacks do not apply.
     */
    constructor(contact: TeamUserInfo) : this(
        adminStatus = contact.adminStatus,
        headImageUrl = contact.avatarCompat,
        headImgUrl = contact.avatarCompat,
        joinTrialTeam = contact.joinTrialTeam,
        nickName = contact.nickNameCompat,
        nickname = contact.nickNameCompat,
        phone = contact.phone,
        email = contact.email,
        stampConfirm = contact.stampConfirm,
        status = contact.status,
        teamId = contact.teamId,
        teamName = contact.teamName,
        updateMatrix = contact.updateMatrix,
        realNameStatus = contact.realNameStatus,
        realname = contact.realNameCompat,
        userId = contact.userId,
        isSelected = contact.selected,
        handover = contact.handover,
        haoqianNo = contact.haoqianNo,
        quitStatus = contact.quitStatus,
        departmentName = contact.departmentName,
        positionName = contact.positionName,
        remark = contact.remark,
        teamAdminStatus = contact.teamAdminStatus
    )

    companion object {
        // @JvmField exposes CREATOR as a static field, which is the form the Parcelable contract
        // looks up.
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = Creator()
    }

    class Creator : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            // Arguments are read left to right in exactly the order writeToParcel wrote them. Each
            // nullable value reads its presence flag first, then reads the value only when the
            // flag is nonzero. userId, haoqianNo and remark use !!, which throws if the parcel
            // held a null string there.
            return Contact(
                parcel.readInt() != 0, // adminStatus
                parcel.readString(), // headImageUrl
                parcel.readString(), // headImgUrl
                parcel.readInt() != 0, // joinTrialTeam
                parcel.readString(), // nickName
                parcel.readString(), // nickname
                parcel.readString(), // phone
                parcel.readString(), // email
                parcel.readInt() != 0, // stampConfirm
                if (parcel.readInt() == 0) null else parcel.readInt(), // status
                parcel.readString(), // teamId
                parcel.readString(), // teamName
                parcel.readInt(), // updateMatrix
                if (parcel.readInt() == 0) null else parcel.readInt(), // realNameStatus
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // realname
                parcel.readString()!!, // userId
                parcel.readInt() != 0, // isSelected
                parcel.readInt() != 0, // isUnavailable
                parcel.readInt(), // signAreaCount
                parcel.readString(), // pe
                if (parcel.readInt() == 0) null else parcel.readInt(), // wechatSignerCount
                if (parcel.readInt() == 0) null else parcel.readInt() != 0, // isOperator
                parcel.readInt(), // handover
                parcel.readString()!!, // haoqianNo
                parcel.readInt(), // quitStatus
                parcel.readString(), // departmentName
                parcel.readString(), // positionName
                parcel.readString()!!, // remark
                parcel.readInt() != 0 // teamAdminStatus
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero declares that no file descriptors are written.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Any change to this sequence must be mirrored in createFromParcel, or every later field
        // is read from the wrong slot. Booleans are written as 1 or 0.
        dest.writeInt(if (adminStatus) 1 else 0)
        dest.writeString(headImageUrl)
        dest.writeString(headImgUrl)
        dest.writeInt(if (joinTrialTeam) 1 else 0)
        dest.writeString(nickName)
        dest.writeString(nickname)
        dest.writeString(phone)
        dest.writeString(email)
        dest.writeInt(if (stampConfirm) 1 else 0)
        // Nullable values use a presence flag: status 3 writes 1 then 3, while null writes a
        // single 0.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status!!)
        }
        dest.writeString(teamId)
        dest.writeString(teamName)
        dest.writeInt(updateMatrix)
        if (realNameStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(realNameStatus!!)
        }
        // A nullable Boolean writes its flag and then 1 or 0, so true becomes 1, 1 and false
        // becomes 1, 0.
        if (realname == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (realname!!) 1 else 0)
        }
        dest.writeString(userId)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isUnavailable) 1 else 0)
        dest.writeInt(signAreaCount)
        dest.writeString(pe)
        if (wechatSignerCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(wechatSignerCount!!)
        }
        if (isOperator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isOperator!!) 1 else 0)
        }
        dest.writeInt(handover)
        dest.writeString(haoqianNo)
        dest.writeInt(quitStatus)
        dest.writeString(departmentName)
        dest.writeString(positionName)
        dest.writeString(remark)
        dest.writeInt(if (teamAdminStatus) 1 else 0)
    }
}
