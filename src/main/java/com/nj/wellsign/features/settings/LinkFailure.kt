/*
 * Describes the ways that binding a phone number, email or WeChat account can fail because that
 * identifier is already registered. Each case is a fixed singleton holding display text and two
 * alternative recovery paths. A case carries a title, a label for the failed method, a reason
 * sentence and a list of fallbacks. Each fallback is an ordered list of steps, and each step pairs
 * an instruction with an optional help video. The sealed parent is @Serializable and Parcelable,
 * so a case can travel as serialized data or inside an Android Bundle. Because each case is an
 * object, reading it back yields that same instance.
 */
package com.nj.wellsign.features.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class LinkFailure(
    val title: String,
    val failedMethod: String,
    val failedReason: String,
    val fallbacks: List<LinkFailureFallback>,
) : Parcelable {
    /**
     * The two fallbacks use the same three kinds of step in different orders. The first has the
     * user log in with phone number and SMS code, then deregister that account, then bind the
     * phone from the current login. The second deregisters the current account first, then logs in
     * by phone and binds. Each fallback's final step has a null helpVideo, so it has no video.
     */
    @Parcelize
    @Serializable
    data object Phone : LinkFailure(
        title = "换绑手机",
        failedMethod = "手机号绑定失败",
        failedReason = "因当前手机号已注册好签，绑定失败。",
        fallbacks = listOf(
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "请使用手机号+短信验证码方式 登录好签",
                        helpVideo = Videos.PhoneLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "确认该账号不再使用后注销账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "使用当前方式登录好签后绑定手机号",
                        helpVideo = null,
                    ),
                )
            ),
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "确认当前账号不用后注销当前账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "请使用手机号+短信验证码方式 登录好签",
                        helpVideo = Videos.PhoneLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "绑定手机",
                        helpVideo = null,
                    ),
                )
            ),
        )
    )

    /**
     * Mirrors Phone step for step, but the login step uses email plus password and points to the
     * EmailLogin video. The deregistration steps reuse the same WriteOff video as the other cases.
     */
    @Parcelize
    @Serializable
    data object Email : LinkFailure(
        title = "换绑邮箱",
        failedMethod = "邮箱绑定失败",
        failedReason = "因当前邮箱已注册好签，绑定失败。",
        fallbacks = listOf(
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "请使用邮箱+密码方式 登录好签",
                        helpVideo = Videos.EmailLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "确认该账号不再使用后注销账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "使用当前方式登录好签后绑定邮箱",
                        helpVideo = null,
                    ),
                )
            ),
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "确认当前账号不用后注销当前账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "请使用邮箱+密码方式 登录好签",
                        helpVideo = Videos.EmailLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "绑定邮箱",
                        helpVideo = null,
                    ),
                )
            ),
        )
    )

    /**
     * Mirrors Phone and Email, with a WeChat authorization login and the WechatLogin video. As in
     * the other cases, the final bind step of each fallback carries no video.
     */
    @Parcelize
    @Serializable
    data object Wechat : LinkFailure(
        title = "换绑微信",
        failedMethod = "微信绑定失败",
        failedReason = "因当前微信已注册好签，绑定失败。",
        fallbacks = listOf(
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "请使用微信授权方式 登录好签",
                        helpVideo = Videos.WechatLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "确认该账号不再使用后注销账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "使用当前方式登录好签后绑定微信",
                        helpVideo = null,
                    ),
                )
            ),
            LinkFailureFallback(
                measures = listOf(
                    LinkFailureFallbackMeasure(
                        action = "确认当前账号不用后注销当前账号",
                        helpVideo = Videos.WriteOff,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "请使用微信授权方式登录好签",
                        helpVideo = Videos.WechatLogin,
                    ),
                    LinkFailureFallbackMeasure(
                        action = "绑定微信",
                        helpVideo = null,
                    ),
                )
            ),
        )
    )
}
