/*
 * Groups personal coin and VIP values with a team list and one team entry.
 */
package com.nj.wellsign.features.consume

data class EntitlementSnapshot(
    val personalValidityCoins: Int,
    val personalVipStatus: Int,
    val teamList: List<TeamEntitlement>,
    val teamData: TeamEntitlement
)
