/*
 * Decides at launch whether to go to login or to the main screen. It checks saved login
 * preferences and the cached user, initialises third-party SDKs, refreshes and caches the user
 * record, and records activation. Every path, including a thrown error caught by launchSafely,
 * ends by sending LaunchLogin or LaunchMain.
 */
package com.nj.wellsign.features.splash.presentation.viewmodel

import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.features.splash.domain.repository.SplashRepository
import com.nj.wellsign.features.splash.presentation.event.SplashEvent
import com.nj.wellsign.features.splash.presentation.state.SplashUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val splashRepository: SplashRepository,
    private val userRepository: UserRepository
) : BaseViewModel<SplashUiState, SplashEvent>() {

    override fun getInitialState(): SplashUiState
        = SplashUiState()

    fun splash() {
        launchSafely(
            onError = {
                sendNavigationEvent(SplashEvent.LaunchLogin)
            }
        ) {
            val umeng_token = PreferencesUtil.getString("login", "umeng_token")
            val autoLogin = PreferencesUtil.getBoolean("login", "auto_login")
            // Login is chosen without any repository call unless all three hold: a non-empty
            // token, auto_login set to true, and a cached user.
            if (umeng_token.isNullOrEmpty() || !autoLogin || UserInfoManager.getUserInfo() == null) {
                sendNavigationEvent(SplashEvent.LaunchLogin)
                return@launchSafely
            }
            val splashResult = splashRepository.initThirdPartySDK()
            // SDK failure comes back as a Result, so it is checked here rather than reaching
            // onError.
            if (splashResult.isFailure) {
                sendNavigationEvent(SplashEvent.LaunchLogin)
                return@launchSafely
            }

            val updateResult = userRepository.getUserInfo()
            // Caching happens before the activation call, so a failure there still leaves the
            // fresh user record saved even though the app lands on login.
            UserInfoManager.saveUserInfo(updateResult)
            userRepository.recordActivateInfo()
            // The refresh runs only when the status equals 2; any other value goes straight to
            // main.
            if (updateResult.personRealNameStatus == 2) {
                userRepository.refreshRealNameAuthenticationStatus()
            }
            sendNavigationEvent(SplashEvent.LaunchMain)
        }
    }
}
