/*
 * Derives a display label and a SignUserType from a possibly null AssignUserBean, so callers can
 * label and classify an assignee without their own null checks.
 */
package com.nj.wellsign.features.reader.domain.model

import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean

val AssignUserBean?.signUserText: String
    get() {
        // A null bean or a null or empty userName falls back to the fixed label; otherwise the
        // name itself is returned.
        return if (this?.userName.isNullOrEmpty()) {
            "微信好友"
        } else {
            this?.userName ?: ""
        }
    }

val AssignUserBean?.signUserType: SignUserType
    get() {
        // The checks run in priority order: a non-empty userId beats a valid phone, which beats a
        // valid email. A null bean, or one with none of these, becomes WECHAT_FRIEND.
        if (this != null &&
            !this.userId.isNullOrEmpty() &&
            this.userId!!.isNotEmpty() &&
            this.userId!!.length > 0
        ) {
            return SignUserType.CONTACT
        } else if (this != null && this.phone != null && this.phone!!.isValidPhoneNumber()) {
            return SignUserType.PHONE
        } else if (this != null && this.email != null && this.email!!.isValidEmail()) {
            return SignUserType.EMAIL
        } else {
            return SignUserType.WECHAT_FRIEND
        }
    }
