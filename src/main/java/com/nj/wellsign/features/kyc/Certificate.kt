/*
 * Certificate record with identity name, issuer and validity times; every field defaults to an
 * empty string.
 */
package com.nj.wellsign.features.kyc

data class Certificate constructor(
    val certId: String = "",
    val credentialsNum: String = "",
    val expireDateTime: String = "",
    val identityName: String = "",
    val issuer: String = "",
    val startDateTime: String = "",
    val wsopCertId: String = ""
)
