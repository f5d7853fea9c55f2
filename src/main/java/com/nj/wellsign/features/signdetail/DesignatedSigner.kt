package com.nj.wellsign.features.signdetail

/**
 * 指定签名人的信息
 */
data class DesignatedSigner(
    var content: String? = null,
    var name: String = "",
    var pe: String? = null
)
