package com.nj.wellsign.features.settings

/**
 * How an account gets unlinked (client/unbind): type 1 = phone, 2 = e-mail, 3 = WeChat;
 * operateType 1 = unlink, 2 = unlink to relink another address.
 */
sealed class UnlinkMethod(val type: Int) {
    data class Phone(val phone: String, val code: String, val operateType: Int) : UnlinkMethod(1)

    data class Email(val email: String, val code: String, val operateType: Int) : UnlinkMethod(2)

    data object Wechat : UnlinkMethod(3)
}
