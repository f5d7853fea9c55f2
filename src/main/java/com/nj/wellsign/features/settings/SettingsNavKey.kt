package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.features.login.VerificationCodeFallback
import kotlinx.serialization.Serializable

/**
 * 设置模块二级页路由入口。
 *
 * 约束说明：
 * - 这里只描述导航意图和参数。
 * - `data object` 与 `data class` 用来区分无参页面和需要上下文参数的页面。
 */
@Serializable
sealed interface SettingsNavKey : NavKey {
    /** 系统设置页。 */
    @Serializable
    data object SystemSettings : SettingsNavKey

    /** 通知设置。 */
    @Serializable
    data object NotificationSettings : SettingsNavKey

    /** 安全设置页。 */
    @Serializable
    data object Security : SettingsNavKey

    /** 登录密码设置入口。 */
    @Serializable
    data object LoginPasswordSettings : SettingsNavKey

    /** 签名密码设置入口。 */
    @Serializable
    data object SignPasswordSettings : SettingsNavKey

    /** 签名密码设置前置短信验证。 */
    @Serializable
    data object SignPasswordSmsCodeAuth : SettingsNavKey

    /** 接收文件身份选择页。 */
    @Serializable
    data object ReceiveFileIdentitySelection : SettingsNavKey

    /** 注销账号页。 */
    @Serializable
    data object WriteOff : SettingsNavKey

    /** 注销账号校验页。 */
    @Serializable
    data object WriteOffVerify : SettingsNavKey

    /** 认证页，携带认证地址。 */
    @Serializable
    data class DataPayAuthenticate(
        val url: String,
    ) : SettingsNavKey

    /** 验证码降级方式选择页。 */
    @Serializable
    data class VerificationCodeFallbacks(
        val fallback: VerificationCodeFallback,
    ) : SettingsNavKey

    /** 绑定邮箱入口。 */
    @Serializable
    data class LinkEmail(
        val linkScene: LinkScene,
    ) : SettingsNavKey

    /** 绑定手机号入口。 */
    @Serializable
    data class LinkPhone(
        val linkScene: LinkScene,
    ) : SettingsNavKey

    /** 微信绑定页。 */
    @Serializable
    data object LinkWechat : SettingsNavKey

    /** 手机号认证页。 */
    @Serializable
    data object LinkPhoneAuthentication : SettingsNavKey

    /** 已绑定账号设置页。 */
    @Serializable
    data class LinkedAccountSettings(
        val linkedAccount: LinkedAccount,
    ) : SettingsNavKey

    /** 绑定失败提示页。 */
    @Serializable
    data class LinkFailed(
        val failure: LinkFailure,
    ) : SettingsNavKey

    /** 重置登录密码入口。 */
    @Serializable
    data object RecoverLoginPassword : SettingsNavKey
}
