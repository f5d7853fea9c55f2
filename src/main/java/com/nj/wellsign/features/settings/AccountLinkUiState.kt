/*
 * Screen state holding user info and optional SMS and email code countdowns.
 */
package com.nj.wellsign.features.settings

data class AccountLinkUiState(
    val userInfo: UserInfo? = null,
    val sendSmsCodeCountDown: Int? = null,
    val sendEmailCodeCountDown: Int? = null,
)
