/*
 * One-off settings screen events; only a denied write-off carries a message.
 */
package com.nj.wellsign.features.settings

sealed interface SettingsEffect {
    data object Back : SettingsEffect
    data object SendSmsCodeCountdownStart : SettingsEffect

    data object WriteOffGranted : SettingsEffect
    data class WriteOffDenied(val message: String) : SettingsEffect
}
