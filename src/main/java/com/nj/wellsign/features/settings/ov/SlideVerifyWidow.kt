/*
 * Hosts a web captcha in a dialog fragment and, once the page reports a solved slider, asks the
 * server to send an SMS code for the stored phone number. showWindow must set the phone, the type
 * and the optional trigger button before showing, because the JavaScript callback reads them
 * later. The page calls back through two bridges: one posts the result to sendVerificationCode on
 * the main thread, and the other closes the popup. On success the trigger button starts a
 * countdown tied to the activity, so it keeps running after the dialog is dismissed.
 */
package com.nj.wellsign.features.settings.ov

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseViewBindingFragment
import com.jallavio.framework.dialog.BaseDialog
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.countDown
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.databinding.LayoutWindowSlideVerifyBinding
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 滑块验证窗口
 */
class SlideVerifyWidow : BaseViewBindingFragment<LayoutWindowSlideVerifyBinding>() {

    /**
     * 手机号
     */
    var phoneNumber: String? = null
        private set

    /**
     * 验证码类型
     */
    var codeType = 1
        private set

    /**
     * 显示验证窗口的按钮
     */
    private var requestSmsCodeButton: TextView? = null

    /**
     * 开启倒计时的 job
     */
    private var countDownJob: Job? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built from Builder, which inflates its own copy of the layout and sets a
        // centered width of 315 dp.
        return Builder(requireActivity()).create()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        mBinding.webView.radius(6)
        // Only methods marked @JavascriptInterface can be called from the page: getVerifyResult
        // through "testInterface" and closeCaptchaPopup through "android".
        mBinding.webView.addJavascriptInterface(testJsInterface(this), "testInterface")
        mBinding.webView.addJavascriptInterface(this, "android")
        mBinding.webView.settings.useWideViewPort = true
        mBinding.webView.settings.loadWithOverviewMode = true
        mBinding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.settings.domStorageEnabled = true

        val webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.let { webView ->
                    val url = request?.url.toString()
                    TrackInstrument.loadUrl(webView, url)
                    webView.loadUrl(url)
                }
                // Returning true after loading the URL by hand keeps every navigation inside this
                // WebView instead of handing it to another app.
                return true
            }
        }
        // Each WebView call here is preceded by the matching TrackInstrument call with the same
        // arguments.
        TrackInstrument.setWebViewClient(mBinding.webView, webViewClient)
        mBinding.webView.webViewClient = webViewClient
        TrackInstrument.loadUrl(mBinding.webView, SLIDE_VERIFY_URL)
        mBinding.webView.loadUrl(SLIDE_VERIFY_URL)
    }

    @JavascriptInterface
    fun closeCaptchaPopup() {
        dismiss()
    }

    private class testJsInterface(
        private val window: SlideVerifyWidow
    ) {
        @JavascriptInterface
        fun getVerifyResult(verifyResult: String) {
            // Every failure ends here, including the Throwable thrown for a non-zero response
            // code. The dialog closes, the message is logged, and it is toasted only if it is
            // non-null and non-empty.
            val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                window.dismiss()
                e("获取验证码结果, ${throwable.message}")
                throwable.message?.takeIf { it.isNotEmpty() }?.apply {
                    TipsToast.infos.show(this)
                }
            }
            // Bridge calls arrive off the main thread, so the request runs in a coroutine on
            // Dispatchers.Main, where toasts and view changes are allowed. The coroutine is scoped
            // to this fragment's lifecycle.
            window.lifecycleScope.launch(Dispatchers.Main + coroutineExceptionHandler) {
                val requestBody = SendVerificationCodeRequest(
                    phone = window.phoneNumber,
                    slideContent = verifyResult,
                    type = window.codeType,
                    verifyType = 1
                )
                val response = ApiManger.userApiService.sendVerificationCode(requestBody.asHashMap())
                if (response.code == 0) {
                    TipsToast.success.show("验证码已发送")
                    // The countdown starts before dismiss, while the fragment is still attached
                    // and requireActivity can return its activity.
                    window.startCountingDown()
                    window.dismiss()
                } else {
                    throw Throwable(response.msg)
                }
            }
        }
    }

    fun finishCountingDown() {
        // Does nothing if no countdown has been started.
        countDownJob?.cancel()
    }

    /**
     * 开始倒计时
     */
    fun startCountingDown() {
        // Runs in the activity's lifecycleScope with a count of 180. The first lambda writes the
        // remaining seconds into the button, the second disables it, and the third restores the
        // label and re-enables it. With no button given, all three do nothing.
        countDownJob = countDown(
            180,
            requireActivity().lifecycleScope,
            { seconds ->
                requestSmsCodeButton?.text = "${seconds}秒后重发"
            },
            {
                requestSmsCodeButton?.setClickDisabled()
            },
            {
                requestSmsCodeButton?.apply {
                    text = "获取验证码"
                    setClickEnabled()
                }
            },
        )
    }

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        private val mBinding = LayoutWindowSlideVerifyBinding.inflate(LayoutInflater.from(activity))

        init {
            setContentView(mBinding.root.radius(6))
            setAnimStyle(BaseDialog.AnimStyle.IOS)
            // Converts 315 dp to pixels using the system display metrics; for example, a density
            // of 3.0 gives 945 px.
            setWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 315f, Resources.getSystem().displayMetrics).toInt())
            setGravity(Gravity.CENTER)
        }

    }

    companion object {

        private const val SLIDE_VERIFY_URL = "https://captcha.example/matrix/apph5/captcha/test/index.html"

        @JvmStatic
        @JvmOverloads
        fun show(activity: FragmentActivity, phone: String, type: Int, button: TextView? = null) {
            // Creates a fresh window on each call, so state from an earlier window is never
            // reused.
            SlideVerifyWidow().showWindow(activity, phone, type, button)
        }

    }

    fun showWindow(activity: FragmentActivity, phone: String, type: Int, button: TextView?) {
        this.phoneNumber = phone
        this.codeType = type
        this.requestSmsCodeButton = button
        show(activity)
    }


}
