/*
 * Checks that a result reported by DataPayAuthenticateActivity's web page reaches the callback
 * registered through startForResult, and that the page then finishes. The activity is set up
 * directly. The test takes the JavaScript object it registered under "android" and calls it with a
 * failure. It then expects a single failed Result that carries the page's message.
 */
package com.nj.wellsign.features.kyc.ov

import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.kyc.DataPayAuthResultInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataPayAuthenticateActivityTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        DeviceInfoManager.init(app)
        TipsToast.init(app)
    }

    @Test
    fun thePageResultReachesTheWaitingCallerAndClosesThePage() {
        val results = mutableListOf<Result<Boolean>>()
        // The callback is registered before the activity is created, so it is already waiting when
        // the page reports back.
        DataPayAuthenticateActivity.startForResult { results += it }
        val activity = Robolectric.buildActivity(DataPayAuthenticateActivity::class.java).setup().get()

        // The shadow WebView returns the object that was added as the JavaScript interface named
        // "android".
        val bridge = shadowOf(activity.mBinding.webView).getJavascriptInterface("android") as DataPayAuthResultInterface
        bridge.dataPayAuthResult(false, "认证未通过")
        shadowOf(Looper.getMainLooper()).idle()

        // A false result must arrive as a failure whose exception message is the text from the
        // page.
        assertEquals("认证未通过", results.single().exceptionOrNull()?.message)
        assertTrue(activity.isFinishing)
    }
}
