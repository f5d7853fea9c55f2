package com.nj.wellsign.features.kyc

import com.google.gson.annotations.SerializedName

/**
 * 实名证书封装类
 */
data class RealNameCertificate(
    // 证书信息
    @SerializedName("certInfo")
    var certificate: Certificate? = null,

    // 实名信息，默认为空
    @SerializedName("realNameInfo")
    var certificateCompat: CertificateCompat? = null,
)
