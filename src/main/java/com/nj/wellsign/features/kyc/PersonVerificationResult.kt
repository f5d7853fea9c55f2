/*
 * Every field has a default, so absent values become empty, zero or null.
 */
package com.nj.wellsign.features.kyc

data class PersonVerificationResult(
    val authAccessValue: String = "",
    val realNameStatus: Int = 0,
    val certifyId: Any? = null,
    val raId: String = ""
)
