package com.nj.wellsign.features.settings

/**
 * How an account gets linked (client/bind): type 1 = phone, 2 = e-mail, 3 = WeChat; code is the
 * SMS or e-mail code, or the WeChat authorization code.
 */
sealed class LinkMethod(val type: Int) {
    abstract val code: String

    data class Phone(val phone: String, override val code: String) : LinkMethod(1)

    data class Email(val email: String, override val code: String) : LinkMethod(2)

    data class Wechat(override val code: String) : LinkMethod(3)
}
