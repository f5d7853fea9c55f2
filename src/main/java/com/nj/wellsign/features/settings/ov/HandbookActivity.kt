/*
 * Shows a handbook page in a WebView, taking its URL from an intent extra that start() puts in and
 * init requires. setupViews configures and loads the page. Both system back and the title bar's
 * left button step back through WebView history before falling back to the base handler. The right
 * title button passes the same URL on to ShareHaoqianActivity.
 */
package com.nj.wellsign.features.settings.ov

import android.annotation.SuppressLint
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.titlebar.TitleBar
import com.nj.wellsign.databinding.ActivityHandbookBinding

class HandbookActivity : BaseViewBindingActivity<ActivityHandbookBinding>() {

    private lateinit var handbookUrl: String

    companion object {
        fun start(handbookUrl: String) = startActivityCompat(HandbookActivity::class.java) {
            it.putExtra("haoqian_handbook_url", handbookUrl)
        }
    }

    override fun init() {
        // The !! makes this throw if the screen is opened without the extra, for example when it
        // is not launched through start().
        handbookUrl = intent.getStringExtra("haoqian_handbook_url")!!

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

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
            TrackInstrument.loadUrl(this, handbookUrl)
            loadUrl(handbookUrl)
        }

        // Sending system back through onLeftClick gives both back paths the same history-first
        // behaviour.
        onBackPressedDispatcher.addCallback(this) {
            onLeftClick(mBinding.titleBar)
        }
    }

    override fun onLeftClick(titleBar: TitleBar) {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onLeftClick(titleBar)
        }
    }

    override fun onRightClick(titleBar: TitleBar) {
        ShareHaoqianActivity.start(1, handbookUrl)
    }

}
