package com.nj.wellsign.features.settings

// 账号关联请求模型
data class LinkAccountRequest(
    var phone: String? = null,
    var email: String? = null,
    var code: String? = null,
    var type: Int,
    var isBind: Boolean = false,
    var productType: Int = 1,
    var wxNickname: String? = null,
    var encryptedData: String? = null,
    var iv: String? = null
)
