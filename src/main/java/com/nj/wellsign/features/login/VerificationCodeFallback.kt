/*
 * Holds the two fixed sets of help text, one for SMS codes and one for email codes, that the
 * fallback screen reads: a title, a heading and three likely reasons each.
 */
package com.nj.wellsign.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
sealed class VerificationCodeFallback(
    val title: String,
    val content: String,
    val message1: String,
    val message2: String,
    val message3: String,
) : Parcelable {

    /**
     * Each data object holds no state of its own and only passes its fixed Chinese strings to the
     * parent constructor.
     */
    @Serializable
    @Parcelize
    data object SmsCode : VerificationCodeFallback(
        title = "收不到短信验证码",
        content = "收不到短信验证码常见原因",
        message1 = "输入的手机号码错误",
        message2 = "被误判为营销短信",
        message3 = "手机信号弱"
    )

    @Serializable
    @Parcelize
    data object EmailCode : VerificationCodeFallback(
        title = "收不到邮件验证码",
        content = "收不到邮件验证码常见原因",
        message1 = "邮件地址错误",
        message2 = "激活邮件是否被自动识别为垃圾邮件",
        message3 = "邮件接收有延迟",
    )
}
