/*
 * Checks that ChargeActivity loads its web page with the saved login token, and with "android" as
 * deviceType, in the query string. The token is saved first and ChargeActivity.start is called.
 * The intent it recorded on the application is then launched with ActivityScenario. The WebView is
 * found by walking the window's view tree, and the URL it loaded last is parsed.
 */
package com.nj.wellsign.features.consume.ov

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import com.nj.wellsign.application.Predefined
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.login.Token
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargeActivityTest {

    /**
     * Flattens a view tree depth-first, with each parent before its children, so the first WebView
     * found is the shallowest one on the leftmost path.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun theChargePageGetsTheLoginTokenAsItsTokenQueryValue() {
        TokenManager.saveToken(Token(token = "login-token-1"))
        // start does not launch anything under Robolectric, so the intent it issued is read back
        // from the application's shadow and launched by hand.
        ChargeActivity.start(Predefined.Constant.CHARGE_PERSON_COINS)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ActivityScenario.launch<ChargeActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val web = views(activity.window.decorView).filterIsInstance<WebView>().first()
                // The shadow keeps the last URL passed to loadUrl, so no page has to be fetched.
                val url = Uri.parse(shadowOf(web).lastLoadedUrl)
                assertEquals("/charge/person-coins", url.path)
                assertEquals("login-token-1", url.getQueryParameter("token"))
                assertEquals("android", url.getQueryParameter("deviceType"))
            }
        }
        // Runs any work that was posted while the scenario was closing.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
