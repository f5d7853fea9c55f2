/*
 * Hosts a WebView page and lets that page's JavaScript call back into the activity. The page's URL
 * and title arrive as intent extras, and init reads them before setupViews uses them to set up the
 * title bar, back handling and WebView, then load the URL. The activity itself is exposed to
 * scripts, so page code can call activityOfShareHq to build and send a WeChat mini program share.
 */
package com.nj.wellsign.features.settings.ov

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivityH5PageBinding
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class H5PageActivity : BaseViewBindingActivity<ActivityH5PageBinding>() {

    companion object {
        const val H5_PAGE_URL_KEY = "h5_page_url"
        const val H5_PAGE_TITLE_KEY = "h5_page_title"
    }

    private var h5PageUrl: String? = null
    private var h5PageTitle: String? = null

    override fun init() {
        h5PageUrl = intent?.getStringExtra(H5_PAGE_URL_KEY)
        // A missing title falls back to an empty string, while a missing URL stays null and makes
        // setupViews skip loading.
        h5PageTitle = intent?.getStringExtra(H5_PAGE_TITLE_KEY) ?: ""
    }

    @SuppressLint("JavascriptInterface")
    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this).setTitle(h5PageTitle)

        // Back first walks the WebView's own history and closes the activity only when there is no
        // page to return to.
        onBackPressedDispatcher.addCallback(this) {
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }

        mBinding.webView.run {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            settings.blockNetworkImage = false
            settings.blockNetworkLoads = false
            settings.domStorageEnabled = true
            val client = WebViewClient()
            TrackInstrument.setWebViewClient(this, client)
            webViewClient = client
            setBackgroundColor(Color.TRANSPARENT)
            // Exposes this activity's @JavascriptInterface methods to page scripts as the global
            // object android, which is how activityOfShareHq is reached.
            addJavascriptInterface(this@H5PageActivity, "android")
        }

        mBinding.webView.run {
            h5PageUrl?.let {
                TrackInstrument.loadUrl(this, it)
                loadUrl(it)
            }
        }
    }


    // Called from the page's JavaScript: shares an invitation mini program card to a WeChat chat
    @JavascriptInterface
    fun activityOfShareHq() {
        // JavaScript bridge calls arrive on a background thread, so the work is posted to the
        // WebView's UI thread.
        mBinding.webView.post {
            val iwxApi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            // Without WeChat installed, the share is abandoned after an error toast.
            if (!iwxApi.isWXAppInstalled) {
                TipsToast.errors.show("微信未安装或微信版本过低")
                return@post
            }
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.miniprogramType = AppConfig.MINI_PROGRAM_TYPE
            miniProgramObj.webpageUrl = "https://www.vendor.example"
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
            val no = UserInfoManager.getHaoqianNo()
            var nickname = UserInfoManager.getNickName().orEmpty()
            // The nickname is capped at 10 characters before use, e.g. a 13-character name keeps
            // its first 10.
            if (nickname.length > 10) {
                nickname = nickname.substring(0, 10)
            }
            // URL-encoding as UTF-8 keeps spaces and non-ASCII characters inside the single
            // fUserName query value.
            miniProgramObj.path =
                "pages/set/index?fromType=act010&fUserNo=${no}&fUserName=${
                    URLEncoder.encode(
                        nickname,
                        StandardCharsets.UTF_8.name()
                    )
                }"
            val msg = WXMediaMessage(miniProgramObj)
            // A nickname of up to 5 characters is used whole; a longer one, e.g. 8 characters,
            // shows its first 5 plus an ellipsis.
            when {
                nickname.length <= 5 -> {
                    msg.title = "${nickname}邀请你参加活动"
                }

                else -> {
                    val abbreviation = nickname.substring(0, 5)
                    msg.title = "${abbreviation}...邀请你参加活动"
                }
            }
            msg.setThumbImage(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.img_invite_for_gifts
                )
            )

            val mReq = SendMessageToWX.Req()
            mReq.message = msg
            // WXSceneSession sends the card to a chat session.
            mReq.scene = SendMessageToWX.Req.WXSceneSession
            iwxApi.sendReq(mReq)
        }
    }

}
