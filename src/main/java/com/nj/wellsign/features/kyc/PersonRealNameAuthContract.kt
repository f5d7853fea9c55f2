/*
 * Maps each authentication method to the fixed card content that the selection UI draws: a
 * background, an icon, a title and a message, each with its colour. The when covers the sealed
 * interface exhaustively, so adding a method stops compilation until it gets a card here.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.ui.graphics.Color
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Palette

/**
 * 把单条 [PersonRealNameAuthMethod] 翻译成 UI 侧 [RealNameAuthMethodUi]。
 */
internal fun PersonRealNameAuthMethod.toUi(): RealNameAuthMethodUi = when (this) {
    // DatePay is the one highlighted card, with a blue background and white text. AliYun, AliPay
    // and Phone all use white cards with palette text colours.
    PersonRealNameAuthMethod.DatePay -> RealNameAuthMethodUi(
        background = Color(0xFF3579FF),
        iconRes = R.drawable.ic_person_ra_data_treasure,
        title = "实人认证（快捷）",
        titleColor = Color.White,
        message = "支持身份证",
        messageColor = Color.White,
    )
    PersonRealNameAuthMethod.AliYun -> RealNameAuthMethodUi(
        background = Color.White,
        iconRes = R.drawable.ic_person_ra_aliyun,
        title = "实人认证",
        titleColor = Palette.primaryText,
        message = "支持身份证以及港澳台居住证",
        messageColor = Palette.secondaryText,
    )
    PersonRealNameAuthMethod.AliPay -> RealNameAuthMethodUi(
        background = Color.White,
        iconRes = R.drawable.ic_person_ra_alipay,
        title = "支付宝认证",
        titleColor = Palette.primaryText,
        message = "支持身份证以及港澳台居住证、通行证",
        messageColor = Palette.secondaryText,
    )
    // Unlike the others, this message states a precondition instead of listing accepted documents.
    PersonRealNameAuthMethod.Phone -> RealNameAuthMethodUi(
        background = Color.White,
        iconRes = R.drawable.ic_person_ra_phone,
        title = "手机号实名认证",
        titleColor = Palette.primaryText,
        message = "请确保手机号已通过运营商实名认证",
        messageColor = Palette.secondaryText,
    )
}
