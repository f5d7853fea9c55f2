/*
 * Lists every user action the sign-password settings view model accepts. Each action is a subtype
 * of one sealed interface, so the exhaustive when in handleIntent must cover every case. Actions
 * that carry input hold it as a property, and the others are singleton objects.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.features.login.SendVerificationCodeRequest

sealed interface SignPasswordSettingsIntent {

    /**
     * 页面初始化
     */
    data object Init : SignPasswordSettingsIntent

    /**
     * 确认新密码输入完成
     */
    data object ConfirmNewPasswordInputFinished : SignPasswordSettingsIntent

    /**
     * 重置验证状态
     */
    data object ResetVerifyState : SignPasswordSettingsIntent

    /**
     * 验证旧签名密码
     */
    data class VerifyOldPassword(val password: String) : SignPasswordSettingsIntent

    /**
     * 设置新签名密码
     */
    data class UpdateSignPassword(val password: String) : SignPasswordSettingsIntent


    /**
     * 发送验证码
     */
    data class SendVerificationCode(val request: SendVerificationCodeRequest) :
        SignPasswordSettingsIntent

    /**
     * 短信验证码验证(重置密码)
     */
    data class SmsCodeRealNameSignAuth(val code: String) : SignPasswordSettingsIntent
}
