package com.nj.wellsign.features.kyc

import b7.r_2
import kotlinx.serialization.Serializable

/**
 * 团队实名认证内容显示
 */
@Serializable
data object TeamRealNameAuthContent : r_2
