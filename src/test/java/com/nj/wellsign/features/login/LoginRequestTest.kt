/*
 * Checks that a LoginRequest for phone and password turns into a form map that holds only the
 * credentials that were actually given, plus the push token and fixed type fields. Before each
 * test, setUp initialises AppHelper and DeviceInfoManager on the Robolectric application and
 * stores "push-token" under "umeng_token" in the "login" preferences, so asHashMap has a token to
 * read.
 */
package com.nj.wellsign.features.login

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LoginRequestTest.TestApp::class)
class LoginRequestTest {

    /**
     * Robolectric starts this application for the test; it is a plain Application that also
     * implements ISharedPreferencesService.
     */
    class TestApp : Application(), ISharedPreferencesService

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        PreferencesUtil.putString("login", "umeng_token", "push-token")
    }

    @Test
    fun loginFormCarriesThePushTokenAndOnlyTheCredentialsGiven() {
        val form = LoginRequest(phone = "13800000000", email = "", password = "secret1", smsCode = null, type = 2).asHashMap()
        assertEquals("13800000000", form["phone"])
        assertEquals("secret1", form["password"])
        // The empty email and the null smsCode are both left out of the map rather than sent as
        // blank values.
        assertFalse(form.containsKey("email"))
        assertFalse(form.containsKey("smsCode"))
        assertFalse(form.containsKey("slideContent"))
        assertEquals("push-token", form["deviceToken"])
        assertEquals(2, form["type"])
        assertEquals(4, form["productType"])
    }
}
