package com.nj.wellsign.features.kyc.ov

/**
 * value is the server's method code, matched against typeList entries.
 */
enum class RaType(val value: Int) {

    DATAPAY(7),

    /** 阿里云 */
    ALIYUN(4),

    /** 支付宝 */
    ALIPAY(2),

    /** 手机号 */
    PHONE(8),

    /** 未定 */
    UNKNOWN(-1)
}
