/*
 * Sealed set of user actions the settings screen can send, each case carrying only the data its
 * action needs, so a `when` over SettingsIntent can be checked for exhaustiveness.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.features.login.RecoverMethod
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.main.directory.AccountIdentity

sealed interface SettingsIntent {
    /**
     * The old password is nullable, so an update can be sent without it, while the new password is
     * always required.
     */
    data class UpdateLoginPassword(val oldPassword: String?, val newPassword: String) : SettingsIntent
    data class RecoverLoginPassword(val method: RecoverMethod) : SettingsIntent
    data class SendVerificationCode(val request: SendVerificationCodeRequest) : SettingsIntent
    data object UnlinkWechat : SettingsIntent
    data class SelectReceiveFileIdentity(val identity: AccountIdentity) : SettingsIntent
    data class SelectSmsReminder(val reminder: SmsReminder) : SettingsIntent
    data object RequestWriteOff : SettingsIntent
    /**
     * The code defaults to null, so WriteOff() is valid without one, unlike RequestWriteOff, which
     * carries no data at all.
     */
    data class WriteOff(val code: String? = null) : SettingsIntent
}
