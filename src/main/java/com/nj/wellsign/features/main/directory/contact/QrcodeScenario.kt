/*
 * Defines what the QR-code share screen can show, as parcelable variants for passing between
 * activities: a team code, a user code, or a personal code with an optional team code. Each
 * variant carries a default title.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface QrcodeScenario : Parcelable {
    @Parcelize
    data class TeamQrcode(
        val title: String = "团队好签号",
        val qrcode: HaoqianQrcode.Team,
    ) : QrcodeScenario

    @Parcelize
    data class ContactQrcode(
        val title: String = "好签号",
        val qrcode: HaoqianQrcode.User,
    ) : QrcodeScenario

    /**
     * teamIdentityQrcode may be null, so code reading this variant must handle a personal code
     * alone.
     */
    @Parcelize
    data class IdentityQrcode(
        val title: String = "好签号",
        val personIdentityQrcode: HaoqianQrcode.User,
        val teamIdentityQrcode: HaoqianQrcode.Team?,
    ) : QrcodeScenario
}
