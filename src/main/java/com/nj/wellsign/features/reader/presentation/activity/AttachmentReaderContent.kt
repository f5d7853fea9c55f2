/*
 * Shows the current attachment's preview address in a full-size WebView, or a plain placeholder
 * text when there is no address. The address comes only from uiState.currentAttachment. Changing
 * the current attachment in state recomposes this with a new URL for the WebView to load.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.annotation.SuppressLint
import android.webkit.WebSettings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.ui.Modifier

private const val URL_ENCODING = "UTF-8"
const val HTTPS_PREFIX = "https://"
const val HTTP_PREFIX = "http"
private const val OFFICE_ONLINE_BASE_URL = "https://view.officeapps.live.com/op/embed.aspx?src="
private const val NO_PREVIEW_MESSAGE = "暂无可预览的地址"

/**
 * 附件预览内容区域。
 *
 * 使用 WebView 渲染附件预览。
 *
 * - WebView 通过 [WebView] 的 [state] 快照在 URL 变化时自动重新加载。
 * - 不拦截返回键（captureBackPresses = false）。
 * - JS、viewport、缩放等设置在 [onCreated] 回调中配置。
 *
 * URL 无效（null / 空白）时显示占位提示文字。
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun AttachmentReaderContent(
    uiState: AttachmentUiState,
) {
    // 从实体获取预览地址
    val previewUrl = uiState.currentAttachment?.previewUrl
    // A null attachment, a null URL and a whitespace-only URL all end here. Returning early means
    // no WebView is composed on that pass.
    if (previewUrl.isNullOrBlank()) {
        Text(text = NO_PREVIEW_MESSAGE)
        return
    }

    // The state is built from previewUrl, which is how a new attachment address reaches the
    // WebView.
    val webViewState = rememberWebViewState(previewUrl)
    WebView(
        state = webViewState,
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background),
        captureBackPresses = false,
        onCreated = { webView ->
            // 只在初始化时配置一次
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = false
            webView.settings.loadWithOverviewMode = true
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
        },
    )
}
