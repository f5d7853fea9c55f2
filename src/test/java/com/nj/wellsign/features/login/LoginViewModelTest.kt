/*
 * Drives LoginViewModel against fake repositories built by answering, where each repository method
 * call is routed by name and arguments to a lambda. The account fake records every LoginMethod it
 * receives and accepts any WeChat code but only the password "right", answering with Token "t-1".
 * The user fake records each call name and returns user "u1" for getUserInfo. Each action is
 * followed by idling the main looper, so the view model's posted work has finished before the
 * assertions read the token, the saved profile, the preferences and the next started activity.
 */
package com.nj.wellsign.features.login

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AccountAuthRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.settings.UserInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LoginViewModelTest.TestApp::class)
class LoginViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The handler gets null args for methods without parameters, hence orEmpty. A null answer
     * becomes Unit, so methods the lambda does not script still return a non-null value.
     */
    private inline fun <reified T> answering(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args.orEmpty().toList()) ?: Unit } as T

    /** A server that knows one account: phone 13800000000 with password "right", or any WeChat code. */
    private val logins = mutableListOf<LoginMethod>()
    /**
     * In the "login" branch the method is recorded before the password check, so failed attempts
     * appear in logins too. A PhonePassword with any password other than "right" throws, while
     * every other LoginMethod returns Token "t-1".
     */
    private val accounts = answering<AccountAuthRepository> { name, args ->
        when (name) {
            "initThirdPartySDK" -> Result.success(true)
            "login" -> (args[0] as LoginMethod).also { logins += it }
                .takeIf { it !is LoginMethod.PhonePassword || it.password == "right" }?.let { Token(token = "t-1") }
                ?: throw IllegalStateException("密码错误")
            else -> null
        }
    }
    private val profileRequests = mutableListOf<String>()
    /**
     * Every UserRepository call name is recorded, so an empty list shows that no profile was
     * fetched.
     */
    private val users = answering<UserRepository> { name, _ -> profileRequests += name; if (name == "getUserInfo") UserInfo(userId = "u1") else null }

    @Before
    fun setUp() {
        AppHelper.init(app, BuildType.TESTING)
        DeviceInfoManager.init(app)
        TipsToast.init(app)
    }

    private fun login(password: String) {
        LoginViewModel(accounts, users).login(LoginMethod.PhonePassword("13800000000", password))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRightPasswordKeepsTheSessionAndOpensMainAndAWrongOneStaysOnLogin() {
        login("wrong")
        // A rejected password leads to no profile request and no started activity, so the user
        // stays on the login screen.
        assertEquals(emptyList<String>(), profileRequests)
        assertNull(shadowOf(app).nextStartedActivity)

        login("right")
        assertEquals("t-1", TokenManager.token?.token)
        assertEquals("u1", UserInfoManager.getUserInfo()?.userId)
        // A phone-and-password login stores 2 as last_login_type. The WeChat test below expects 3.
        assertEquals(2, AppHelper.createSharedPreferences().getInt("last_login_type", -1))
        assertTrue(PreferencesUtil.getBoolean("login", "auto_login"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun onlyAGrantedWechatAuthorizationLogsInAndIsRememberedAsTheLastLoginType() {
        val model = LoginViewModel(accounts, users)
        // Both a cancelled authorization and a null response are dropped before any LoginMethod
        // reaches the repository.
        model.onWechatAuthResult(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        model.onWechatAuthResult(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<LoginMethod>(), logins)

        model.onWechatAuthResult(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(LoginMethod.WeChatOAuth("wx-code")), logins)
        assertEquals(3, AppHelper.createSharedPreferences().getInt("last_login_type", -1))
    }
}
