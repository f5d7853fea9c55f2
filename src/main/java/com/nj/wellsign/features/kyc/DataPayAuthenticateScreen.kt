/*
 * Shows an identity-verification web page in a WebView under a top bar and passes its result back
 * to Kotlin callbacks. DataPayAuthenticateScreen is the navigation entry: it wraps
 * DataPayAuthenticatePage and makes back pop the nav back stack. The page turns on JavaScript and
 * DOM storage, lets media play without a user gesture, and registers a result bridge under the
 * name "android". Camera requests from the page go through onRequestPermission.
 */
package com.nj.wellsign.features.kyc

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.PermissionRequest
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.SimpleTopbar

/**
 * 数据宝实人认证页（导航入口）：加载认证地址，页面经 JS 接口回传认证结果。
 */
@Composable
fun DataPayAuthenticateScreen(
    url: String,
    backStack: NavBackStack<NavKey>,
    onRequestPermission: (Permission, () -> Unit) -> Unit,
    onAuthenticateResult: (Boolean, String?) -> Unit,
) {
    // Keeps the page's default title.
    DataPayAuthenticatePage(
        url = url,
        onBack = { backStack.removeLastOrNull() },
        onRequestPermission = onRequestPermission,
        onAuthenticateResult = onAuthenticateResult,
    )
}

/**
 * The page behind [DataPayAuthenticateScreen] and [BiometricAuthScreen]. The liveness
 * check asks for the camera through [onRequestPermission]; the page reports its result by calling
 * `android.dataPayAuthResult(success, msg)`, which reaches [onAuthenticateResult] on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun DataPayAuthenticatePage(
    url: String,
    title: String = "实名认证",
    onBack: () -> Unit,
    onRequestPermission: (Permission, () -> Unit) -> Unit,
    onAuthenticateResult: (Boolean, String?) -> Unit,
) {
    val webViewState = rememberWebViewState(url)
    // JavaScript interface calls arrive on a WebView background thread, so each result is posted
    // to the main looper before onAuthenticateResult runs.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // Remembered without keys, so the client keeps the onRequestPermission lambda from the first
    // composition even if a later one differs.
    val chromeClient = remember {
        object : AccompanistWebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // All resources the page asked for are granted once the app's callback runs,
                // though only CAMERA is requested from the app. If the callback never runs, the
                // request is neither granted nor denied here.
                onRequestPermission(Permission.CAMERA) { request.grant(request.resources) }
            }
        }
    }
    Scaffold(
        topBar = { SimpleTopbar(title, onBack) },
        containerColor = Color.White,
    ) { paddingValues ->
        WebView(
            state = webViewState,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            onCreated = { webView ->
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.settings.mediaPlaybackRequiresUserGesture = false
                webView.addJavascriptInterface(
                    AuthResultBridge { success, message ->
                        mainHandler.post { onAuthenticateResult(success, message) }
                    },
                    "android"
                )
            },
            chromeClient = chromeClient,
        )
    }
}
