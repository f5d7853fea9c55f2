package com.nj.wellsign.features.kyc

/**
 * 支持的个人的实名认证方式列表
 */
data class PersonVerificationMethod(
    var typeList: List<Int> = emptyList()
)
