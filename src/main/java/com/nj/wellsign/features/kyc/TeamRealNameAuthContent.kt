package com.nj.wellsign.features.kyc

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 团队实名认证内容显示
 */
@Serializable
data object TeamRealNameAuthContent : NavKey
