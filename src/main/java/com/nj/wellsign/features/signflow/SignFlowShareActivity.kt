/*
 * Hosts the sign flow share screen. It reads the share mode from the launch intent, hands it to
 * the view model and draws SignFlowShareScreen. Navigation events from the view model are turned
 * into a WeChat request, an email or SMS intent, a clipboard copy or a chooser for the QR code
 * image. Temporary flow settings are cleared on destroy.
 */
package com.nj.wellsign.features.signflow

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.blankj.utilcode.util.ClipboardUtils
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignFlowShareActivity :
    Hilt_SignFlowShareActivity<SignFlowShareUiState, SignFlowShareNavigationEvent, SignFlowShareViewModel>() {


    companion object {
        const val EXTRA_FLOW_SHARE_MODE: String = "extra_flow_share_mode"

        /**
         * Stores the mode under EXTRA_FLOW_SHARE_MODE, the key initData reads back.
         */
        fun start(mode: FlowShareMode) {
            startActivityCompat(SignFlowShareActivity::class.java) {
                it.putExtra(EXTRA_FLOW_SHARE_MODE, mode)
            }
        }
    }

    override val viewModel: SignFlowShareViewModel by viewModels()

    /**
     * Created only on first use, when a WeChat share event arrives.
     */
    private val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID"
        )
    }

    override fun initData() {
        // From Android 13 the typed getParcelableExtra is used, older versions use the deprecated
        // call; a missing extra yields null, passed on as is.
        val mode: FlowShareMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_FLOW_SHARE_MODE, FlowShareMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_FLOW_SHARE_MODE)
        }
        viewModel.initSignFlowShareUiState(mode)
    }

    override fun onDestroy() {
        super.onDestroy()
        FlowSettingsCacheUtils.clearTemporaryFlowSettings()
    }

    @Composable
    override fun Content(uiState: SignFlowShareUiState) {
        SignFlowShareScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBackClick = {
                finish()
            }
        )
    }

    override fun onNavigation(event: SignFlowShareNavigationEvent) {
        when (event) {
            is SignFlowShareNavigationEvent.ShareWechatSignLinkUrl -> {
                //判断用户微信是否已经安装
                if (!wxapi.isWXAppInstalled) {
                    TipsToast.errors.show("微信未安装或微信版本过低")
                    // Shows an error toast and skips sendReq when WeChat is missing or too old.
                    return
                }
                wxapi.sendReq(event.req)
            }

            is SignFlowShareNavigationEvent.ShareEmailSignLinkContent -> {
                // Lists activities that accept the email intent; an empty list shows an error
                // toast instead.
                val activities = packageManager.queryIntentActivities(
                    event.intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                if (activities.isEmpty()) {
                    TipsToast.errors.show("未安装邮件客户端")
                    return
                }
                // Launches only if the intent resolves, so startActivity never gets an unhandled
                // intent.
                if (event.intent.resolveActivity(packageManager) != null) {
                    startActivity(event.intent)
                }
            }

            is SignFlowShareNavigationEvent.ShareSmsSignLinkContent -> {
                // No lookup is done first for SMS; a missing app surfaces as
                // ActivityNotFoundException, caught to show an error toast.
                try {
                    startActivity(event.intent)
                } catch (e: ActivityNotFoundException) {
                    TipsToast.errors.show("未安装短信应用")
                }
            }

            is SignFlowShareNavigationEvent.CopySignLinkUrl -> {
                ClipboardUtils.copyText(event.url)
                TipsToast.success.show("已复制签署链接到粘贴板，请通过微信，短信、邮件等发送给签署人")
            }

            is SignFlowShareNavigationEvent.ShareQrcodeImage -> {
                // Wraps the QR image share in a system chooser so the user picks the target app.
                startActivity(
                    Intent.createChooser(event.intent, "分享到：")
                )
            }
        }
    }
}
