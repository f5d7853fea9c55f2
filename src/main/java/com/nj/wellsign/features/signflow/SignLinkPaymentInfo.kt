package com.nj.wellsign.features.signflow

/** Who pays for a sign link: the paying account's name ("个人账号" or a team name); null when unknown. */
data class SignLinkPaymentInfo(
    val paidAccount: String? = null,
)
