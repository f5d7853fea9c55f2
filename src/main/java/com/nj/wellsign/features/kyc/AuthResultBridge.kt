package com.nj.wellsign.features.kyc

import android.webkit.JavascriptInterface

/**
 * JavaScript interface that forwards the page's dataPayAuthResult call to [onAuthResult].
 */
internal class AuthResultBridge(
    private val onAuthResult: (success: Boolean, message: String?) -> Unit
) {
    /**
     * Required for JavaScript to see this method; calls arrive on a background bridge thread.
     */
    @JavascriptInterface
    fun dataPayAuthResult(success: Boolean, message: String?) {
        onAuthResult(success, message)
    }
}
