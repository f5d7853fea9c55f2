/*
 * Checks that WebPageActivity can be rebuilt from nothing but the Intent its start function sends.
 * start is called with a WebPageState, the started Intent is taken from the application's shadow,
 * and a new activity is built from it. The test then searches the window's views for the WebView
 * and compares the last URL it loaded with the state's url.
 */
package com.nj.wellsign.core.component

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WebPageActivityTest.TestApp::class)
class WebPageActivityTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Depth-first search: a WebView returns itself, a ViewGroup tries its children in order and
     * returns the first match, and any other view gives null.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() }
    }

    @Test
    fun aHelpPageOpensFromTheUrlAloneThatStartCarries() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // start takes no context; the intent is read from the application's shadow, where the
        // started activity is recorded.
        WebPageActivity.start(WebPageState.KeepFileCopy)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The activity is built from the captured intent alone, so the page must need nothing
        // beyond what start put in it.
        val activity = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.window.decorView.webView()!!
        // Robolectric's WebView shadow records the URL passed to loadUrl instead of rendering it.
        assertEquals(WebPageState.KeepFileCopy.url, shadowOf(page).lastLoadedUrl)
    }
}
