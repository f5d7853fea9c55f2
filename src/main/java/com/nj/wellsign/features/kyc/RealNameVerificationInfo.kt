/*
 * Mutable holder for an ID card number and a real name; both default to empty.
 */
package com.nj.wellsign.features.kyc

data class RealNameVerificationInfo(
    /**
     * 身份证号码
     */
    var idCardNumber: String = "",
    /**
     * 真实姓名
     */
    var name: String = "",
)
