/*
 * Shows a centered popup whose WebView loads the slide verification page. configureWebView exposes
 * two bridges: testInterface passes the page's result to onVerify and then dismisses, and android
 * only dismisses. Visibility is controlled entirely by the caller through visible.
 */
package com.nj.wellsign.features.common

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

private const val SLIDE_VERIFY_URL = "https://app.example/matrix/apph5/captcha/test/index.html"

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SlideVerifyDialog(

    visible: Boolean,
    onVerify: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before Popup removes the popup and its WebView whenever visible is false.
    if (!visible) return

    // Taps outside do not close it, so dismissal comes from the page's bridge calls or from the
    // popup's own dismiss requests.
    Popup(
        alignment = Alignment.Center,
        onDismissRequest = onDismiss,
        properties = PopupProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        val state = rememberWebViewState(SLIDE_VERIFY_URL)
        Box(
            modifier = Modifier
                .shadow(8.dp, shape = RoundedCornerShape(6.dp))
                .fillMaxWidth(0.9f)
                .widthIn(max = 355.dp)
                .defaultMinSize(minWidth = 120.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.White)
        ) {
            WebView(
                state = state,
                modifier = Modifier.fillMaxSize(),
                captureBackPresses = false,
                onCreated = remember(onVerify, onDismiss) { { webView ->
                    configureWebView(onVerify, onDismiss, webView)
                } }
            )
        }
    }
}

@SuppressLint("SetJavaScriptEnabled")
private fun configureWebView(
    onVerify: (String) -> Unit,
    onDismiss: () -> Unit,
    webView: WebView
) {

    // The page reaches these objects as window.testInterface and window.android, and only their
    // @JavascriptInterface methods are callable.
    webView.addJavascriptInterface(
        SlideVerifyInterface(onVerify, onDismiss),
        "testInterface"
    )
    webView.addJavascriptInterface(DismissInterface(onDismiss), "android")
    webView.settings.useWideViewPort = true
    webView.settings.loadWithOverviewMode = true
    // The page is fetched from the network each time rather than served from the cache.
    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    SlideVerifyWebViewClient().also {
        TrackInstrument.setWebViewClient(webView, it)
        webView.webViewClient = it
    }

}
