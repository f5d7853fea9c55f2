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
import com.nj.wellsign.features.settings.UserInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WechatLoginTest.TestApp::class)
class WechatLoginTest {

    class TestApp : Application(), ISharedPreferencesService

    private val logins = mutableListOf<LoginMethod>()

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    private val model by lazy {
        LoginViewModel(
            fake<AccountAuthRepository> { name, args ->
                when (name) {
                    "initThirdPartySDK" -> Result.success(true)
                    "login" -> { logins += args!![0] as LoginMethod; Token(token = "t", parseToken = null) }
                    else -> Unit
                }
            },
            fake<UserRepository> { name, _ -> if (name == "getUserInfo") UserInfo(userId = "u1") else Unit },
        )
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        DeviceInfoManager.init(app)
        TipsToast.init(app)
    }

    @Test
    fun onlyAGrantedWechatAuthorizationLogsInAndIsRememberedAsTheLastLoginType() {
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
