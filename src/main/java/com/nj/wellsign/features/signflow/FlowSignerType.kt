package com.nj.wellsign.features.signflow

/**
 * Reordering the entries changes their ordinal values and the order of entries().
 */
enum class FlowSignerType {
    WECHAT_FRIEND, // 微信好友
    CONTACT, // 签约人
    PHONE, // 手机号
    EMAIL, // 邮箱
    OPERATOR,
}
