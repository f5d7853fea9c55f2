/*
 * Hosts WebPage in its own activity. start() puts state.url into an intent extra. onCreate reads
 * that string back and maps it with mapToWebPageState, throwing when the extra is absent. The
 * page's close action finishes the activity. The window is drawn edge to edge with white system
 * bars and dark bar icons.
 */
package com.nj.wellsign.core.component

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.WebPageState.Companion.mapToWebPageState

class WebPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webPageStateString = intent.getStringExtra(EXTRA_WEB_PAGE_STATE)
        // A missing extra throws before any content is set, so the screen never shows without a
        // state.
        val webPageState = webPageStateString?.let { it.mapToWebPageState() }
            ?: throw Throwable("state is null")
        enableEdgeToEdge()
        setContent {
            val view = LocalView.current
            // In edit mode, as in layout previews, there is no real activity window to style, so
            // this block is skipped.
            if (!view.isInEditMode) {
                val window = (view.context as Activity).window
                // SideEffect reapplies the bar styling after every successful composition.
                SideEffect {
                    window.statusBarColor = Color.White.toArgb()
                    window.navigationBarColor = Color.White.toArgb()
                    WindowCompat.getInsetsController(window, view).apply {
                        // Light appearance turns the bar icons dark so they stay visible on the
                        // white bars.
                        isAppearanceLightStatusBars = true
                        isAppearanceLightNavigationBars = true
                    }
                }
            }
            WebPage(
                state = webPageState,
                onDismissRequest = { finish() }
            )
        }
    }

    companion object {
        private const val EXTRA_WEB_PAGE_STATE = "extra_web_page_state"

        fun start(state: WebPageState) {
            startActivityCompat(WebPageActivity::class.java) {
                // Only the url is stored, under the same key onCreate reads back.
                it.putExtra(EXTRA_WEB_PAGE_STATE, state.url)
            }
        }
    }
}
