/*
 * JavaScript bridge that lets the page close the popup through onDismiss.
 */
package com.nj.wellsign.features.common

import android.webkit.JavascriptInterface

class DismissInterface(private val onDismiss: () -> Unit) {

    @JavascriptInterface
    fun closeCaptchaPopup() {
        onDismiss()
    }
}
