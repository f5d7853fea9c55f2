package com.nj.wellsign.features.kyc

import b7.r_2
import kotlinx.serialization.Serializable

/**
 * 团队实名认证结果
 */
@Serializable
data object TeamRealNameAuthResult : r_2
