/*
 * Keeps every navigation inside the same WebView whenever a view is present, passing each URL to
 * TrackInstrument before loading it. With no view, it falls back to the default handling.
 */
package com.nj.wellsign.features.common

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tordenix.rum.android.sdk.track.TrackInstrument

class SlideVerifyWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        if (view != null) {
            val url = request?.url.toString()
            TrackInstrument.loadUrl(view, url)
            view.loadUrl(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
