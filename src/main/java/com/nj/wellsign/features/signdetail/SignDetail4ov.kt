/*
 * Mutable data class whose properties all have defaults, so an instance can be created with no
 * arguments.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail4ov(
    var isSendUser: Boolean = true,
    var consumeCoin: Int = 0,
    var signLinkStatus: Int = 0,
    var signLinkSignatoryStatus: Int = 0,
    var type: Int = 0,
    var needPaid: Boolean = true,
    var payType: Int = 0,
    var isRaSign: Boolean = false,
    var destSignUserNums: Int = 0,
    var validitySignUserNums: Int = 0,
    var validityCoin: Int = 0,
    var receiverType: Int = 1,
    var sendUserName: String? = null,
    var downLoadPermit: Boolean = false,
)
