/*
 * Immutable snapshot of a team's verification state; nullable fields like rejectReason, authId and
 * url may be absent.
 */
package com.nj.wellsign.features.kyc

data class TeamVerificationStatus(
    val verifyStatus: Int,
    val realNameStatus: Int,
    val seedMoney: Double?,
    val verifyType: Int,
    val companyName: String?,
    val count: Int,
    val rejectReason: String?,
    val failReason: String?,
    val authId: String?,
    val url: String?,
    val legalAuthCount: Int?
)
