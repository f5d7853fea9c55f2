/*
 * Identity authentication record; strings default to empty and authStepping to 0.
 */
package com.nj.wellsign.features.kyc

data class CertificateCompat(
    val authDateTime: String = "",
    val authStepping: Int = 0,
    val credentialsNum: String = "",
    val identityId: String = "",
    val raName: String = ""
)
