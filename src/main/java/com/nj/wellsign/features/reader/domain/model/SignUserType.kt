package com.nj.wellsign.features.reader.domain.model

/**
 * Where a signer's contact comes from.
 */
enum class SignUserType {
    WECHAT_FRIEND,  //微信好友
    CONTACT,    //通讯录
    PHONE,  //手机号
    EMAIL   //邮箱
}
