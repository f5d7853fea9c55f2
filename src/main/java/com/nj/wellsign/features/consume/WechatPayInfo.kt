/*
 * Carries WeChat Pay parameters as six mutable string fields, each with a default value.
 */
package com.nj.wellsign.features.consume

data class WechatPayInfo(
    var code_url: String = "",
    var mchId: String = "",
    var nonceStr: String = "",
    var paySign: String = "",
    var prepayId: String = "",
    var timeStamp: String = ""
)
