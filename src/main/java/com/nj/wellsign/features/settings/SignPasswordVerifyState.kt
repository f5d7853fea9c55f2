/*
 * Fixed steps of the signing-password flow, where each step carries its own header title,
 * secondary heading and prompt text for display.
 */
package com.nj.wellsign.features.settings

sealed class SignPasswordVerifyState(
    val title: String,
    val secondaryTitle: String,
    val prompt: String,
) {
    data object VerifyOldPassword : SignPasswordVerifyState(
        title = "修改签署密码",
        secondaryTitle = "请输入原实名签署密码",
        prompt = "",
    )

    data object VerifyBySmsCode : SignPasswordVerifyState(
        title = "",
        secondaryTitle = "",
        prompt = "",
    )

    /**
     * SetNewPassword and ConfirmNewPassword share the same title and prompt and differ only in the
     * secondary heading, which asks for the password again.
     */
    data object SetNewPassword : SignPasswordVerifyState(
        title = "设置签署密码",
        secondaryTitle = "请设置新的实名签署密码",
        prompt = "用于实名签署时校验您的身份",
    )

    data object ConfirmNewPassword : SignPasswordVerifyState(
        title = "设置签署密码",
        secondaryTitle = "请再次输入实名签署密码",
        prompt = "用于实名签署时校验您的身份",
    )
}
