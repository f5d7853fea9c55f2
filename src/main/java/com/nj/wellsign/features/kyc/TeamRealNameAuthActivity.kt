/*
 * Runs the team real-name verification flow for a TeamInfo passed in as an intent extra. initData
 * reads that extra and hands it to the view model. Content waits until the UI state carries a
 * verification status, picks a start screen from it, and drives a back stack across the entry,
 * info input, content and result screens. View-model events arrive in onNavigation, which either
 * opens the dialer behind a call permission or shares an authorization link as a WeChat
 * mini-program card.
 */
package com.nj.wellsign.features.kyc

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.Permission
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TeamRealNameAuthActivity :
    Hilt_TeamRealNameAuthActivity<TeamRealNameAuthUiState, TeamRealNameAuthEvent, TeamRealNameAuthViewModel>() {


    /**
     * Lazy, so the WeChat API object is only built on the first share, when the activity is
     * already usable as a context.
     */
    private val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
    }

    companion object {
        fun start(teamInfo: TeamInfo) {
            startActivityCompat(TeamRealNameAuthActivity::class.java) {
                // This key must match the one read in initData, or the view model receives a null
                // TeamInfo.
                it.putExtra("com.nj.wellsign.extra.TEAM_INFO", teamInfo)
            }

        }
    }

    override val viewModel: TeamRealNameAuthViewModel by viewModels()


    @Composable
    override fun Content(uiState: TeamRealNameAuthUiState) {
        val verificationStatus = uiState.verificationStatus
        // Nothing is drawn until the status arrives; Content runs again when the UI state updates.
        if(verificationStatus == null){
            return
        }
        // Start screen depends on the current verification status
        val initialKey: NavKey = remember {
            when(verificationStatus.verifyStatus){
                2 -> TeamRealNameAuthContent
                4, 5 -> TeamRealNameAuthResult
                else -> TeamRealNameAuthEntry
            }

        }
        val topLevelBackStack = rememberNavBackStack(initialKey)
        val entryProvider = entryProvider {
            entry<TeamRealNameAuthEntry> {
                TeanRealNameAuthEntryScreen(
                    uiState = uiState,
                    onBack = { finish() },
                    onClick = { topLevelBackStack.add(TeamInfoInput) },
                )
            }
            // Going back pops this screen and resets the view model's auth state, so a later visit
            // does not show stale input.
            entry<TeamInfoInput> {
                TeamInfoInputScreen(
                    state = uiState,
                    viewModel = viewModel,
                    onBack = {
                        topLevelBackStack.removeLastOrNull()
                        viewModel.resetTeamRealNameAuthUiState()
                    },
                    onInitSuccess = { topLevelBackStack.add(TeamRealNameAuthContent) },
                    onInitFailed = { topLevelBackStack.add(TeamRealNameAuthResult) }
                )
            }
            entry<TeamRealNameAuthContent> {
                TeamRealNameAuthContentScreen(
                    uiState,
                    viewModel = viewModel,
                    onBack = { finish() }
                )
            }
            // Re-auth pushes the entry screen on top, so the result screen stays below it in the
            // stack; the finish callbacks close the whole activity however deep the stack is.
            entry<TeamRealNameAuthResult> {
                TeamRealNameAuthResultScreen(
                    uiState = uiState,
                    onBack = { finish() },
                    onReAuth = {
                        topLevelBackStack.add(TeamRealNameAuthEntry)
                    }
                )
            }

        }
        SlideNavDisplay(topLevelBackStack, entryProvider = entryProvider)
    }

    override fun onNavigation(event: TeamRealNameAuthEvent) {
        when(event){
            is TeamRealNameAuthEvent.DialCustomerService -> dialCustomerService()
            is TeamRealNameAuthEvent.ShareAuthLink -> shareAuthLink(event.authLinkUrl)
        }
    }


    private fun dialCustomerService(){
        // The dial intent only starts once CALL_PHONE is granted; ACTION_DIAL fills in the dialer
        // without placing the call.
        withPermission(Permission.CALL_PHONE) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678900"))
            startActivity(intent)
        }
    }


    private fun shareAuthLink(authLinkUrl: String) {
        // Sharing needs the WeChat client, so without it an error toast is shown and nothing is
        // sent.
        if(!wxapi.isWXAppInstalled){
            TipsToast.errors.show("微信未安装或微信版本过低")
            return
        }
        val wxMiniProgramObject = WXMiniProgramObject()
        wxMiniProgramObject.miniprogramType = AppConfig.MINI_PROGRAM_TYPE
        wxMiniProgramObject.webpageUrl = "https://www.company.example"
        wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"
        // The event's link becomes the mini-program page path; webpageUrl is what clients that
        // cannot open mini programs show instead.
        wxMiniProgramObject.path = authLinkUrl

        val wxMiniProgramMessageObject = WXMediaMessage(wxMiniProgramObject)
        wxMiniProgramMessageObject.title = "${UserInfoManager.getNickName()}  邀请您授权团队实名认证"
        // The thumbnail is re-encoded at falling quality until it fits within 128000 bytes.
        wxMiniProgramMessageObject.thumbData = ImageUtils.compressByQuality(
            BitmapFactory.decodeResource(resources, R.mipmap.img_sign_link_thumbnail),
            128000L
        )

        val req = SendMessageToWX.Req()
        req.message = wxMiniProgramMessageObject
        // WXSceneSession sends the card to a single chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxapi.sendReq(req)
    }

    override fun initData() {
        // API 33 and later take the typed getParcelableExtra, and older versions the deprecated
        // form; both yield null when the extra is absent, and that null is passed on unchanged.
        val teamInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO", TeamInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<TeamInfo>("com.nj.wellsign.extra.TEAM_INFO")
        }
        viewModel.initTeanRealNameAuthUiState(teamInfo)
    }



}
