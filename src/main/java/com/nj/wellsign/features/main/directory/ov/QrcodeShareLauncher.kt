/*
 * Builds QR code data for the signed-in user and, under a team identity, for that team, then opens
 * the share screen. showQrcode launches a main-dispatcher coroutine in GlobalScope and returns its
 * Job, so no screen lifecycle cancels it. When a team is involved, the team-info request suspends
 * inside that coroutine. A thrown error, a non-zero code or missing data shows an error toast and
 * returns without opening the screen.
 */
package com.nj.wellsign.features.main.directory.ov

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.contact.HaoqianQrcode
import com.nj.wellsign.features.main.directory.contact.QrcodeScenario
import com.nj.wellsign.features.main.directory.contact.QrcodeShareActivity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object QrcodeShareLauncher {

    fun showQrcode() = GlobalScope.launch(Dispatchers.Main) {
        val identityInfo = IdentityManager.getTeamIdentityOrNull()
        // Uses the team identity's personal number first, then the account number, then an empty
        // string.
        val personalHaoqianNo = identityInfo?.personTeamHaoqianNo ?: UserInfoManager.haoqianNo.orEmpty()
        val personalName = UserInfoManager.nickName.orEmpty()

        val user = HaoqianQrcode.User(
            haoqianNo = personalHaoqianNo,
            userName = personalName,
            teamName = identityInfo?.identityName,
            teamId = identityInfo?.identityId
        )

        // Stays null under a personal identity, so only the personal code is passed on.
        var team: HaoqianQrcode.Team? = null
        if (!IdentityManager.isPersonalIdentity() && identityInfo != null) {
            val response = try {
                ApiManger.teamApiService
                    .requestTeamInfo(identityInfo.identityId)
            } catch (e: Exception) {
                // Rethrows cancellation so the coroutine stops instead of showing a toast.
                if (e is CancellationException) throw e
                TipsToast.errors.show("出错了，请稍后重试")
                return@launch
            }
            // Success needs both code 0 and non-null data.
            if (response.code == 0 && response.data != null) {
                val teamInfo = response.data!!
                team =
                    HaoqianQrcode.Team(
                        haoqianNo = teamInfo.haoqianNo,
                        teamName = teamInfo.teamName,
                        teamId = identityInfo.identityId
                    )
            } else {
                // An empty server message falls back to the default error text.
                TipsToast.errors.show(response.msg.ifEmpty { "出错了，请稍后重试" })
                return@launch
            }
        }
        val scenario = QrcodeScenario.IdentityQrcode(
            personIdentityQrcode = user,
            teamIdentityQrcode = team
        )
        // Reached only when no team fetch was needed or it succeeded.
        QrcodeShareActivity.start(scenario)
    }

}
