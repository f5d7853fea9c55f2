/*
 * Builds a WeChat mini-program launch request for importing a template and hands it to the view
 * model as a navigation event. The request path carries the current token, the source type, and
 * either a personal or a team upload type.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.WechatDataSource
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

// 小程序导入：构造微信小程序拉起参数并发送导航事件。
internal class WechatImportLauncher(
    private val isTeam: Boolean,
    private val source: WechatDataSource,
    private val model: TemplateManagerViewModel
) {
    suspend fun launch() {
        // teamId is null when isTeam is false or when no team identity is found.
        val teamId = if (isTeam) IdentityManager.getTeamIdentityOrNull()?.identityId else null
        val miniProjectId = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        val req = WXLaunchMiniProgram.Req().apply {
            userName = miniProjectId
            // For example, with isTeam false the query ends in "&type=" plus source.type followed
            // by "&uploadFileType=personTemp". With isTeam true it adds uploadFileType=teamTemp
            // and the teamId instead.
            path = "pages/subpackage.importModule/pages/import.app/index?token=${TokenManager.getToken()?.token}" +
                    "&type=${source.type}" +
                    "&${if (isTeam) "uploadFileType=teamTemp&teamId=$teamId" else "uploadFileType=personTemp"}"
            miniprogramType = AppConfig.MINI_PROGRAM_TYPE
        }
        model.sendNavigationEvent(TemplateManagerEvent.CreateTemplateFromWechat(req))
    }
}
