/*
 * Checks which navigation event SplashViewModel emits after splash(), and which UserRepository
 * calls it makes on the way. The user repository is a Proxy that logs every method name. It
 * answers getUserInfo with a given UserInfo, or throws when given null. The SDK step always
 * succeeds. setUp stores a push token, auto_login on and saved user u1, and each test changes
 * auto_login where it needs to.
 */
package com.nj.wellsign.features.splash.presentation.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.features.splash.domain.repository.SplashRepository
import com.nj.wellsign.features.splash.presentation.event.SplashEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SplashViewModelTest.TestApp::class)
class SplashViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Shared by every repository built in one test, so calls from two launches land in the same
     * list.
     */
    private val calls = mutableListOf<String>()

    /** A user repository that answers from [server]; a null answer stands for a failed request. */
    private fun userRepository(server: UserInfo?) = Proxy.newProxyInstance(
        UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)
    ) { _, method, _ ->
        calls += method.name
        // A non-null server makes getUserInfo succeed with it, and null makes it throw, standing
        // for a failed request. Every other method returns Unit.
        if (method.name == "getUserInfo") server ?: throw IllegalStateException("offline") else Unit
    } as UserRepository

    /**
     * initThirdPartySDK always succeeds, so only the login settings and the user fetch decide the
     * outcome.
     */
    private val sdkReady = object : SplashRepository {
        override suspend fun initThirdPartySDK(): Result<Boolean> = Result.success(true)
    }

    private fun launch(server: UserInfo?): List<SplashEvent> {
        val events = mutableListOf<SplashEvent>()
        // Each launch builds a fresh model with its own repository proxy.
        val model = SplashViewModel(sdkReady, userRepository(server))
        // The collector is started and the looper idled before splash(), so events emitted during
        // splash are collected.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        model.splash()
        shadowOf(Looper.getMainLooper()).idle()
        return events
    }

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        TipsToast.init(RuntimeEnvironment.getApplication())
        PreferencesUtil.putString("login", "umeng_token", "push-token")
        PreferencesUtil.putBoolean("login", "auto_login", true)
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
    }

    @Test
    fun autoLoginOpensMainAndRefreshesARealNamedUser() {
        // With auto_login on and a server user whose personRealNameStatus is 2, the single event
        // is LaunchMain.
        assertEquals(listOf(SplashEvent.LaunchMain), launch(UserInfo(userId = "u1", personRealNameStatus = 2)))
        // The calls come in this order: the user fetch, then recordActivateInfo, then the
        // real-name refresh.
        assertEquals(listOf("getUserInfo", "recordActivateInfo", "refreshRealNameAuthenticationStatus"), calls)
        // The saved user now carries the status 2 that the server returned.
        assertEquals(2, UserInfoManager.getUserInfo()?.personRealNameStatus)
    }

    @Test
    fun withoutAutoLoginOrWhenTheServerFailsTheLoginOpens() {
        // With auto_login off, the model opens login without calling the repository at all.
        PreferencesUtil.putBoolean("login", "auto_login", false)
        assertEquals(listOf(SplashEvent.LaunchLogin), launch(UserInfo(userId = "u1")))
        assertEquals(emptyList<String>(), calls)

        PreferencesUtil.putBoolean("login", "auto_login", true)
        // With auto_login back on, a throwing getUserInfo also ends in LaunchLogin.
        assertEquals(listOf(SplashEvent.LaunchLogin), launch(null))
    }
}
