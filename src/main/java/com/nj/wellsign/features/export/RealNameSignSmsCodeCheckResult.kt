package com.nj.wellsign.features.export

/**
 * 实名签章短信验证码接口返回内容
 */
data class RealNameSignSmsCodeCheckResult(val verifyId: String = "")
