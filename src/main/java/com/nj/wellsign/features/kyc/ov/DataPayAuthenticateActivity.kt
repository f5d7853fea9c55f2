/*
 * Hosts the verification web page in a WebView and turns its JavaScript callback into a single
 * outcome. The static pendingResult connects startForResult to the activity. It is set before
 * launch and then taken and cleared by whichever comes first, the page's result or the activity
 * finishing, so a given callback runs at most once. The URL comes from the PersonRaViewModel
 * shared under that scope key; if it is null, an empty URL is loaded.
 */
package com.nj.wellsign.features.kyc.ov

import android.annotation.SuppressLint
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.Permission
import com.nj.wellsign.databinding.ActivityDatapayAuthenticateBinding
import com.nj.wellsign.features.kyc.DataPayAuthResultInterface

/**
 * 数据宝实人认证：打开共享 PersonRaViewModel 中的 dataPayAuthenticateUrl。
 *
 * The page reports its outcome through `android.dataPayAuthResult(success, msg)`. Started by
 * [startForResult], the outcome goes to the waiting callback (a failure carries the page's message);
 * started plainly, it opens [PersonRaResultActivity] with the outcome.
 */
class DataPayAuthenticateActivity : BaseViewBindingActivity<ActivityDatapayAuthenticateBinding>() {

    companion object {
        /**
         * Static, so it lives across the launch. Only one caller is kept: a second startForResult
         * before the first ends replaces the earlier callback, and that earlier callback is then
         * never called.
         */
        private var pendingResult: ((Result<Boolean>) -> Unit)? = null

        fun startForResult(onResult: (Result<Boolean>) -> Unit) {
            pendingResult = onResult
            startActivityCompat(DataPayAuthenticateActivity::class.java)
        }
    }

    // 与同一作用域 "PersonRaViewModel" 下的其他页面共享 ViewModel
    private val viewModel by shareViewModels<PersonRaViewModel>("PersonRaViewModel")

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.settings.domStorageEnabled = true
        mBinding.webView.settings.mediaPlaybackRequiresUserGesture = false
        mBinding.webView.webViewClient = WebViewClient()
        // The liveness check needs the camera.
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // The web request is granted inside withPermission's callback, so the page gets
                // the camera only after the app's own camera permission step has run.
                withPermission(Permission.CAMERA) { request.grant(request.resources) }
            }
        }
        // Methods added with addJavascriptInterface are called on a WebView background thread, so
        // the result is posted to the UI thread before the callback runs and before finish().
        mBinding.webView.addJavascriptInterface(DataPayAuthResultInterface { success, msg ->
            runOnUiThread { onAuthResult(success, msg) }
        }, "android")
    }

    override fun loadData() {
        mBinding.webView.loadUrl(viewModel.dataPayAuthenticateUrl.orEmpty())
    }

    override fun onDestroy() {
        // Only a real finish fails the waiting caller, with an empty Throwable. A configuration
        // change destroys the activity without finishing it and leaves pendingResult for the
        // recreated activity.
        if (isFinishing) {
            val callback = pendingResult
            pendingResult = null
            callback?.invoke(Result.failure(Throwable()))
        }
        super.onDestroy()
    }

    private fun onAuthResult(success: Boolean, msg: String?) {
        // pendingResult is taken and cleared before finish(), so the onDestroy that follows finds
        // nothing and does not report a second, failing result.
        val callback = pendingResult
        pendingResult = null
        if (callback != null) {
            callback(if (success) Result.success(true) else Result.failure(Throwable(msg)))
        } else {
            // With no waiting caller, the outcome is passed to the result screen as 1 for success
            // and 0 for failure, together with the page's message.
            PersonRaResultActivity.start(if (success) 1 else 0, msg)
        }
        finish()
    }
}
