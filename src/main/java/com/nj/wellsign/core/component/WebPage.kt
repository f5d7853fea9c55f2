/*
 * Shows a web page full screen below a simple top bar whose close action calls onDismissRequest.
 * The page is an accompanist WebView whose state is remembered from state.url. When the native
 * view is created, its settings are tuned and a custom client is installed. That client reports
 * each navigation to TrackInstrument and then loads the URL in the same view. Back presses are not
 * captured by the WebView, so system back is left to the host.
 */
package com.nj.wellsign.core.component

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import androidx.compose.foundation.layout.systemBarsPadding

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebPage(
    state: WebPageState,
    onDismissRequest: () -> Unit,
) {
    // Remembered across recompositions so navigation inside the page is kept; the first load is
    // state.url.
    val webViewState = rememberWebViewState(state.url)
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            SimpleTopbar(state.title, onDismissRequest)
        },
        containerColor = Color.White,
        contentColor = Color.White
    ) { paddingValues ->
        WebView(
            state = webViewState,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            captureBackPresses = false,
            onCreated = { webView ->
                webView.settings.apply {
                    // Together with loadWithOverviewMode, pages lay out at their declared viewport
                    // width and start zoomed out to fit the screen.
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    // Every load goes to the network instead of using cached content.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                // Reloads every navigated URL inside this WebView
                val webPageClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // With a view, the URL is tracked, loaded manually and true is returned,
                        // so the WebView does not also load it itself; only a null view falls back
                        // to default handling.
                        view?.also {
                            request?.url.toString().run {
                                TrackInstrument.loadUrl(it, this)
                                it.loadUrl(this)
                            }
                        }
                        return view != null || super.shouldOverrideUrlLoading(view, request)
                    }
                }
                TrackInstrument.setWebViewClient(webView, webPageClient)
                webView.webViewClient = webPageClient
            }
        )
    }
}
