/*
 * One-off events from sign password settings: go back, report a failed check or update, or start
 * the SMS countdown.
 */
package com.nj.wellsign.features.settings

sealed interface SignPasswordSettingsEffect {
    data object Back : SignPasswordSettingsEffect
    data object VerifyOldPasswordFailed : SignPasswordSettingsEffect
    data object UpdateSignPasswordFailed : SignPasswordSettingsEffect
    data object SendSmsCodeCountdownStart : SignPasswordSettingsEffect
}
