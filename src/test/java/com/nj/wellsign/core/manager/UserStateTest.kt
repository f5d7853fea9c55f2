/*
 * Checks that TokenManager and UserInfoManager keep what they are given both in memory and in
 * shared preferences, and that clearing them removes both. It also checks that HeaderInterceptor
 * copies the stored login token onto outgoing requests. The managers are reached statically, so
 * their state outlives a single test. setUp therefore clears both before each test runs.
 * sendThrough stands in for the network: it records the request the interceptor passes on, and the
 * token assertions read their header from that request.
 */
package com.nj.wellsign.core.manager

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.common.TOKEN_DATA_KEY
import com.nj.wellsign.common.USER_INFO_KEY
import com.nj.wellsign.core.network.interceptor.HeaderInterceptor
import com.nj.wellsign.features.login.Token
import com.nj.wellsign.features.settings.UserInfo
import java.lang.reflect.Proxy
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = UserStateTest.TestApp::class)
class UserStateTest {

    /**
     * Implements ISharedPreferencesService with no members of its own, so the application
     * Robolectric starts, and AppHelper is given, is also of that type.
     */
    class TestApp : Application(), ISharedPreferencesService

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // Clearing here keeps a token or user saved by one test from showing up in the next.
        TokenManager.clearToken()
        UserInfoManager.clearUserInfo()
    }

    /** Sends one request through the interceptor and returns what reached the network. */
    private fun sendThrough(interceptor: Interceptor): Request {
        var sent: Request? = null
        // A dynamic proxy answers request() with a fixed request and proceed() by recording its
        // argument and returning an empty 200 reply; any other chain method throws, so an
        // interceptor that calls more of the chain fails the test.
        val chain = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, method, args ->
            when (method.name) {
                "request" -> Request.Builder().url("https://localhost/matrix/x").build()
                "proceed" -> (args[0] as Request).let { request ->
                    sent = request
                    Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body("{}".toResponseBody()).build()
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as Interceptor.Chain
        interceptor.intercept(chain)
        // If the interceptor never calls proceed, sent stays null and this throws, so a
        // short-circuit fails loudly instead of returning nothing.
        return sent!!
    }

    @Test
    fun tokenIsKeptAndSentUntilCleared() {
        TokenManager.saveToken(Token(token = "login-1", parseToken = "parse-1", bucketName = "bucket-1"))
        assertEquals("parse-1", TokenManager.getParseToken())
        assertEquals("bucket-1", TokenManager.bucketName)
        // The persisted value is only checked to contain the login token, so its serialized layout
        // may change without breaking this.
        assertTrue(AppHelper.createSharedPreferences().getString(TOKEN_DATA_KEY, "")!!.contains("login-1"))
        assertEquals("login-1", sendThrough(HeaderInterceptor()).header("token"))

        // A token saved with an empty login string must make the interceptor leave the header off
        // entirely, not send it empty.
        TokenManager.saveToken(Token(token = ""))
        assertNull(sendThrough(HeaderInterceptor()).header("token"))

        // Clearing drops the in-memory token and removes the preference key itself, not just its
        // value.
        TokenManager.clearToken()
        assertNull(TokenManager.getToken())
        assertFalse(AppHelper.createSharedPreferences().contains(TOKEN_DATA_KEY))
    }

    @Test
    fun userInfoDecidesRealNameAndVip() {
        // Status 4 counts as real-name, and realPersonalExpireTime 100 makes the user VIP even
        // though personalExpireTime is 0.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u-1", personRealNameStatus = 4, personalExpireTime = 0, realPersonalExpireTime = 100))
        assertEquals("u-1", UserInfoManager.userId)
        assertTrue(UserInfoManager.isRealNameUser())
        assertTrue(UserInfoManager.isVipUser())
        assertTrue(AppHelper.createSharedPreferences().getString(USER_INFO_KEY, "")!!.contains("u-1"))

        // Status 2 is not real-name, and with personalExpireTime 0 and realPersonalExpireTime left
        // unset the user is not VIP.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u-2", personRealNameStatus = 2, personalExpireTime = 0))
        assertFalse(UserInfoManager.isRealNameUser)
        assertFalse(UserInfoManager.isVipUser())

        UserInfoManager.clearUserInfo()
        assertNull(UserInfoManager.getUserId())
        assertFalse(AppHelper.createSharedPreferences().contains(USER_INFO_KEY))
    }
}
