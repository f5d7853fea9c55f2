/*
 * Passes the success flag and message sent from page JavaScript straight to the onAuthResult
 * callback.
 */
package com.nj.wellsign.features.kyc

import android.webkit.JavascriptInterface

/**
 * 接受认证结果
 */
class DataPayAuthResultInterface(val onAuthResult: (Boolean, String?) -> Unit
) {
    @JavascriptInterface

    fun dataPayAuthResult(success: Boolean, msg: String?) {
        onAuthResult(success, msg)
    }
}
