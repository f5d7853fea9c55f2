/*
 * Bridge the verification page calls with its result string; it forwards the result first and then
 * dismisses the popup.
 */
package com.nj.wellsign.features.common

import android.webkit.JavascriptInterface

class SlideVerifyInterface(
    private val onVerify: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {

    @JavascriptInterface
    fun getVerifyResult(verifyResult: String) {
        onVerify(verifyResult)
        onDismiss()
    }
}
