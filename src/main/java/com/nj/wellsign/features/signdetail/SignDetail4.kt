/*
 * Mutable data class whose properties all have defaults, so it can be built without arguments.
 */
package com.nj.wellsign.features.signdetail

import java.util.Date

data class SignDetail4(
    var consumeTeamId: String? = null,
    var corpUserStatus: Boolean = false,
    var paidAccount: String? = null,

    var paraSign: Boolean = false,
    var payType: Int = 0,
    var signerCount: Int = 0,
    var validityCoin: Int = 0,
    var signType: Int = 0,
    var caSigned: Boolean = false,
    var downLoadPermit: Boolean = false,
    var expiredTime: Date? = null,
)
