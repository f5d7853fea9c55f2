/*
 * Settings screen state, where userInfo stays null until it is set.
 */
package com.nj.wellsign.features.settings

data class SettingsUiState(
    val userInfo: UserInfo? = null
)
