/*
 * Groups two enums of integer codes, each exposed through its type property. Auth uses codes 1 to
 * 6 and Obtain uses 1 to 16, and every code is unique within its own enum. The two ranges overlap,
 * so a number only has meaning when paired with its enum.
 */
package com.nj.wellsign.features.login

object Verification {

    /**
     * Codes 3 to 6 come in pairs that share a description, where the SMS variant takes the odd
     * number and the email variant takes the next even one.
     */
    enum class Auth(val type: Int) {

        /**
         * 绑定手机号
         */
        BindPhone(1),

        /**
         * 绑定邮箱
         */
        BindEmail(2),

        /**
         * 个人实名认证、签章申请
         */
        RealNameSignAuthSmsCode(3),

        /**
         * 个人实名认证、签章申请
         */
        RealNameSignAuthEmailCode(4),

        /**
         * 设置签章密码
         */
        SetSignPasswordAuthSmsCode(5),

        /**
         * 设置签章密码
         */
        SetSignPasswordAuthEmailCode(6)

    }

    enum class Obtain(val type: Int) {

        /**
         * Codes run consecutively in declaration order, so any new constant needs a number that is
         * not already used in this enum.
         */
        SmsCodeAuth(1),

        /**
         * 登录密码重置
         */
        SmsCodePasswordRecover(2),

        /**
         * 登录密码重置
         */
        EmailCodePasswordRecover(3),

        /**
         * 绑定手机号
         */
        LinkPhone(4),

        /**
         * 绑定邮箱
         */
        LinkEmail(5),

        /**
         * 注册邮箱账号
         */
        RegisterEmail(6),

        /**
         * 解绑手机号
         */
        UnlinkPhone(7),

        /**
         * 解绑邮箱
         */
        UnlinkEmail(8),

        /**
         * 签章申请
         */
        SealApplication(9),

        /**
         * 个人实名认证
         */
        RealNameSign(10),

        /**
         * 签章注销
         */
        WriteOff(11),

        /**
         * 个人实名认证、签章申请、设置密码
         * 忘记签章密码
         */
        RealNameSignPasswordSetupOrForgot(12),

        /**
         * 法人签署短信验证
         */
        CorpLegalSmsVerify(13),

        /**
         * 提交待签署的合同
         */
        SubmitSignSmsVerify(14),

        /**
         * 提交待签署的合同
         */
        SubmitSignEmailVerify(15),

        /**
         * The highest code in Obtain; it is declared last even though it has no description.
         */
        EmailCodeAuth(16)

    }

}
