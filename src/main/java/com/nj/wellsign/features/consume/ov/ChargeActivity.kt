/*
 * Hosts a web recharge page for personal, VIP or team accounts and carries out the native payments
 * that page asks for. init reads the launch extras into type, teamId and coinsDelta, builds the
 * page URL with the login token and registers the WeChat API. setupViews then sizes and loads the
 * WebView. The page calls the @JavascriptInterface methods through the "android" object to pay by
 * WeChat or Alipay, sign an auto-debit agreement, open the service agreement or customer service,
 * and set the title. Outcomes arrive from the Alipay worker thread, the "refresh_pay_result" bus,
 * onNewIntent and onResume, and are reported to the page by running androidPayCallBack with '0',
 * '1' or '2'.
 */
package com.nj.wellsign.features.consume.ov

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebViewClient

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.alipay.sdk.app.PayTask
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.utils.ov.Md5Util
import com.nj.wellsign.core.utils.ov.SystemUtil
import com.nj.wellsign.databinding.ActivityChargeBinding
import com.nj.wellsign.features.consume.mapToAlipayResult
import com.nj.wellsign.features.login.LegalAgreements
import com.nj.wellsign.features.login.LegalAgreementsActivity
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.net.URLEncoder

class ChargeActivity : BaseViewBindingActivity<ActivityChargeBinding>(),
    View.OnKeyListener {
    private val viewModel: ChargeViewModel by viewModels()

    /**
     * Payment channel picked by the page. It decides which order-status endpoint getOrderStatus
     * queries and which name the success dialog shows; any value other than "wx" is handled as
     * Alipay there.
     */
    private var payType: String = "wx"

    /**
     * Page variant from the launch extra: 0 to 4 choose the base URL and default title, and only 0
     * shows the native title bar. Other values get an empty base URL and title.
     */
    private var type = 0
    private var teamId: String? = null
    /**
     * Read with getIntExtra and a default of 0, so it holds 0 rather than null when the extra is
     * absent. initializeH5Url appends it only when it is above zero.
     */
    private var coinsDelta: Int? = null

    /**
     * Set by actionFromJsForPay before either pay call, and reused by getOrderStatus after the
     * success dialog closes.
     */
    private var orderId = ""

    /**
     * Assigned in init and read by setupWebView, so init has to run first.
     */
    private lateinit var url: String
    private lateinit var wxApi: IWXAPI

    /**
     * Non-null only between a WeChat entrust request and the next onResume that queries its
     * status.
     */
    private var agreementNo: String? = null

    companion object {
        private const val TYPE_KEY = "type"
        private const val TEAM_ID_KEY = "team_id"
        private const val MISSING_COINS_KEY = "missing_coins"

        @JvmStatic
        @JvmOverloads
        fun start(type: Int, teamId: String? = null, missingCoins: Int? = null) {
            // Starts from the application context rather than an Activity, which is why
            // FLAG_ACTIVITY_NEW_TASK is added; without it the start would fail outside an Activity
            // context.
            AppHelper.application.run {
                ContextCompat.startActivity(this, Intent(this, ChargeActivity::class.java).run {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(TYPE_KEY, type)
                    putExtra(TEAM_ID_KEY, teamId)
                    putExtra(MISSING_COINS_KEY, missingCoins)
                }, null)
            }
        }
    }

    override fun init() {
        type = intent?.getIntExtra(TYPE_KEY, 0) ?: 0
        teamId = intent?.getStringExtra(TEAM_ID_KEY)
        // The WeChat API must be registered before any sendReq in the pay, entrust or
        // customer-service paths.
        coinsDelta = intent?.getIntExtra(MISSING_COINS_KEY, 0)

        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        initializeH5Url()

        // Codes posted on this bus go through the same showMsg mapping as Alipay results.
        // Observing with this activity as owner ties delivery to its lifecycle.
        LiveDataBus.with("refresh_pay_result", Int::class.java)
            .observe(this) {
                it?.also { payStatus ->
                    showMsg(payStatus)
                }
            }
    }

    private fun initializeH5Url() {
        val token = TokenManager.getToken()?.token
        val baseUrl = when (type) {
            0 -> AppConfig.CHARGE_RECOMMENDATION_URL
            1 -> AppConfig.CHARGE_PERSON_COINS_URL
            2 -> AppConfig.CHARGE_PERSON_VIP_URL
            3, 4 -> AppConfig.CHARGE_TEAM_ACCOUNT_URL
            else -> ""
        }
        // The token is appended directly after the base URL, so each base is expected to end with
        // the token parameter. Example: type 4, teamId "t1", coinsDelta 5 and version code 30 give
        // base + token + "&deviceType=android&teamId=t1&current=1&coin=5&version=30".
        url = "$baseUrl${token}&deviceType=android"
        teamId?.also { tId -> url += "&teamId=$tId" }
        if (type == 4) {
            url += "&current=1"
        }
        if (type == 3) {
            url += "&current=2"
        }

        coinsDelta?.takeIf { it > 0 }?.also { coins -> url += "&coin=$coinsDelta" }
        val v = DeviceInfoManager.appVersionCode
        url += "&version=$v"
        // The full URL carries the user's token, so only the page address is logged
        i("打开H5充值页面: $baseUrl")
    }

    override fun setupViews() {
        setupWebViewSize()
        // The native title bar is shown only for type 0; other types rely on the page's own
        // header. The title is set with null so the per-type default applies.
        mBinding.titleBar.setGone(type != 0).setOnTitleBarClickListener(this)
        actionFromJsForSetTitle(null)
        mBinding.webView.setOnKeyListener(this)
        setupWebView()

        // System back steps through the WebView's history first and closes the activity only when
        // no earlier page remains.
        onBackPressedDispatcher.addCallback(this) {
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    private fun setupWebViewSize() {
        // Only tablets are resized; phones keep the layout's own width.
        if (!DeviceInfoManager.isTablet()) return

        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val screenWidth = DeviceInfoManager.getScreenWidthPx()

        with(mBinding.webView) {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            if (isPortrait) {
                // Both orientations use the same rule. For example, a 1600 px wide screen gives
                // 1600 / 1.3 = 1230.7, truncated to 1230 px.
                layoutParams.width = (screenWidth / 1.3f).toInt()
            } else {
                layoutParams.width = (screenWidth / 1.3f).toInt()
            }
            // Constraining both start and end to the parent centres the narrowed WebView
            // horizontally.
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            setLayoutParams(layoutParams)
        }

        mBinding.root.requestLayout()
    }

    private fun setupWebView() {
        with(mBinding.webView) {
            // No caching, so each open fetches the current page. JavaScript and DOM storage have
            // to be on for the page script and the bridge to work.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            settings.blockNetworkImage = false
            settings.blockNetworkLoads = false
            settings.domStorageEnabled = true

            val webViewClient = WebViewClient()
            TrackInstrument.setWebViewClient(this, webViewClient)
            setWebViewClient(webViewClient)
            setBackgroundColor(Color.TRANSPARENT)
            // Exposes this activity to page script as window.android. Only the
            // @JavascriptInterface methods below are callable from it.
            addJavascriptInterface(this@ChargeActivity, "android")
            // Each URL or javascript: call is handed to TrackInstrument and then loaded in the
            // WebView; the rest of the file keeps this pair together.
            TrackInstrument.loadUrl(this, this@ChargeActivity.url)
            loadUrl(this@ChargeActivity.url)
        }
    }

    private fun callAlipay() {
        if (!SystemUtil.isAlipayInstalled(this)) {
            TipsToast.errors.show("支付宝未安装")
            // When Alipay is absent the page receives '2' at once and no order info is requested.
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
        } else {
            viewModel.getAliPayInfo(orderId) { orderInfo ->
                Thread {
                    // payV2 blocks until the Alipay flow returns, so it runs on a fresh thread.
                    // Its result reaches the UI only through showMsg. Status "9000" is reported as
                    // '1', "6001" as '2', and any other status as '0'.
                    val result = mapToAlipayResult(PayTask(this).payV2(orderInfo, true))

                    when (result.resultStatus) {
                        "9000" -> showMsg(0)
                        "6001" -> showMsg(2)
                        else -> showMsg(1)
                    }
                }.start()
            }
        }
    }

    private fun callWechatPay() {
        if (!wxApi.isWXAppInstalled) {
            TipsToast.errors.show("微信未安装")
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
        } else {
            viewModel.getWechatPayInfo(orderId) { payInfo ->
                val request = PayReq()
                request.appId = "YOUR_WECHAT_APP_ID"
                // Every field set on the request here also appears in tempSign. Any change to one
                // has to be mirrored in the other, or the signature will no longer match.
                request.partnerId = payInfo.mchId
                request.prepayId = payInfo.prepayId
                request.packageValue = "Sign=WXPay"
                request.nonceStr = payInfo.nonceStr
                request.timeStamp = payInfo.timeStamp

                // Signature: upper-case MD5 of the ordered parameters followed by the merchant key
                val tempSign = "appid=YOUR_WECHAT_APP_ID" +
                        "&noncestr=${payInfo.nonceStr}" +
                        "&package=${request.packageValue}" +
                        "&partnerid=${payInfo.mchId}" +
                        "&prepayid=${payInfo.prepayId}" +
                        "&timestamp=${payInfo.timeStamp}" +
                        "&key=YOUR_WECHAT_PAY_KEY"

                request.sign = Md5Util.md5Decode32(tempSign).uppercase()

                wxApi.sendReq(request)
            }
        }
    }

    /**
     * Runs only when the user dismisses the success dialog.
     */
    private fun getOrderStatus() {
        if (payType == "wx") {
            viewModel.getWechatOrderStatus(orderId)
        } else {
            viewModel.getAlipayOrderStatus(orderId)
        }
    }

    private fun showMsg(resultCode: Int) {
        // Callers include the Alipay worker thread, so WebView calls are moved to the UI thread.
        // Codes other than 0, 1 and 2 are ignored.
        runOnUiThread {
            when (resultCode) {
                0 -> {
                    TrackInstrument.loadUrl(
                        mBinding.webView,
                        "javascript:androidPayCallBack('1')"
                    )
                    mBinding.webView.loadUrl("javascript:androidPayCallBack('1')")
                    // Only code 0 sends '1' and opens the success dialog; 1 sends '0' and 2 sends
                    // '2'.
                    showPaySucceedDialog()
                }
                1 -> {
                    TrackInstrument.loadUrl(
                        mBinding.webView,
                        "javascript:androidPayCallBack('0')"
                    )
                    mBinding.webView.loadUrl("javascript:androidPayCallBack('0')")
                }
                2 -> {
                    TrackInstrument.loadUrl(
                        mBinding.webView,
                        "javascript:androidPayCallBack('2')"
                    )
                    mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
                }
            }
        }
    }

    private fun showPaySucceedDialog() {
        CommonDialog.Builder(this)
            .setTitle("支付成功")
            .setMessage(if (payType == "wx") "微信" else "支付宝")
            .setSingleButton()
            .setPositiveButton("我知道了")
            .setPositiveListener {
                getOrderStatus()
            }.create().show()
    }

    private fun showWechatNotInstalledDialog() {
        CommonDialog.Builder(this)
            .setTitle("微信打开失败")
            .setMessage("联系客服需要登录微信账号,请在设备上安装并登录微信或直接添加微信号(example_support)反馈问题")
            .setSingleButton()
            .setPositiveButton("确认")
            .create()
            .show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Any new intent counts as a result. A "code" query parameter equal to "10000" sends '1',
        // and anything else, including an intent with no data, sends '2'.
        if (intent.data?.getQueryParameter("code") == "10000") {
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('1')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('1')")
        } else {
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so navigation is posted to the WebView's
     * UI thread.
     */
    @JavascriptInterface
    fun appNavigateBack() {
        mBinding.webView.post {
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    @JavascriptInterface
    fun actionFromJsForPay(orderId: String, payType: String) {
        this.payType = payType
        this.orderId = orderId

        if (payType == "wx") {
            callWechatPay()
        } else if (payType == "alipay") {
            callAlipay()
        }
    }

    @JavascriptInterface
    fun actionFromJsForCheckVipId(vipId: String) {
        payType = payType
        if (!SystemUtil.isAlipayInstalled(this)) {
            TipsToast.errors.show("支付宝未安装")
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
        } else {
            viewModel.alipayEntrust(vipId, teamId) { entrustInfo ->
                try {
                    val encodedParmas = URLEncoder.encode(entrustInfo.signParams, "UTF-8") ?: return@alipayEntrust
                    val alipayOrderUrl = "alipays://platformapi/startapp?appId=60000157" +
                            "&appClearTop=false" +
                            "&startMultApp=YES" +
                            "&sign_params=$encodedParmas"

                    // If no app handles the alipays scheme, startActivity throws and the catch
                    // below only prints the trace; the page is not notified.
                    ContextCompat.startActivity(this, Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(alipayOrderUrl)
                    }, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JavascriptInterface
    fun actionFromJsForCheckVipId(vipId: String, payType: String) {
        // Any payType other than "alipay" falls through to the WeChat signing path.
        this.payType = payType
        if (payType == "alipay") {
            if (!SystemUtil.isAlipayInstalled(this)) {
                TipsToast.errors.show("支付宝未安装")
                TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
                mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
                return
            }
            viewModel.alipayEntrust(vipId, teamId) { entrustInfo ->
                try {
                    val encodedParmas = URLEncoder.encode(entrustInfo.signParams, "UTF-8") ?: return@alipayEntrust
                    val alipayOrderUrl = "alipays://platformapi/startapp?appId=60000157" +
                            "&appClearTop=false" +
                            "&startMultApp=YES" +
                            "&sign_params=$encodedParmas"

                    ContextCompat.startActivity(this, Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(alipayOrderUrl)
                    }, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }

        if (!wxApi.isWXAppInstalled) {
            TipsToast.errors.show("微信未安装")
            TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
            mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
            return
        }
        viewModel.wechatEntrust(vipId) { entrustInfo ->
            agreementNo = entrustInfo.agreementNo
            val preEntrustwebId = entrustInfo.pre_entrustweb_id
            // Opens WeChat's entrust (auto-debit signing) page
            val req = WXOpenBusinessWebview.Req()
            req.businessType = 12
            req.queryInfo = HashMap<String, String>().apply {
                put("pre_entrustweb_id", preEntrustwebId)
            }
            wxApi.sendReq(req)
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Handles back only on key release, so one press is not handled twice. It routes through
        // the dispatcher, giving the same WebView-history behaviour as system back.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            event != null &&
            event.action == KeyEvent.ACTION_UP) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return false
    }

    @JavascriptInterface
    fun actionFromJsForServiceAgreement() {
        LegalAgreementsActivity.start(LegalAgreements.VipServiceAgreement)
    }

    @JavascriptInterface
    fun actionFromJsForServiceContact() {
        if (!wxApi.isWXAppInstalled) {
            showWechatNotInstalledDialog()
        } else if (wxApi.wxAppSupportAPI < 0x2800073A) {
            TipsToast.errors.show("当前设备系统版本不支持微信客服功能")
        } else {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = "YOUR_WECHAT_CORP_ID"
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            wxApi.sendReq(req)
        }
    }

    @JavascriptInterface
    fun actionFromJsForSetTitle(title: String?) {
        // Called from page script on a background thread, so the title update is posted to the
        // view. A null title falls back to the default for the current type.
        mBinding.titleBar.post {
            mBinding.titleBar.setTitle(title ?: when (type) {
                0 ->  "充值介绍"
                1, 2 -> "个人账户充值"
                3, 4 -> "团队账户充值"
                else -> ""
            })
        }
    }

    override fun onLeftClick(titleBar: TitleBar) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // Checks the pending WeChat agreement once after returning to the screen. agreementNo is
        // cleared inside the callback, and status 1 sends '1' while any other status sends '2'.
        if (agreementNo != null) {
            viewModel.getSubscribeStatus(agreementNo!!) { subscribeStatus ->
                agreementNo = null

                if (subscribeStatus.status == 1) {
                    TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('1')")
                    mBinding.webView.loadUrl("javascript:androidPayCallBack('1')")
                } else {
                    TrackInstrument.loadUrl(mBinding.webView, "javascript:androidPayCallBack('2')")
                    mBinding.webView.loadUrl("javascript:androidPayCallBack('2')")
                }
            }
        }
    }
}
