/*
 * Moves the user out of splash. Compose content shows a first-run banner or the launch screen, and
 * view-model navigation events open login or main. The login entry depends on the stored last
 * login time and type. Main launch starts messaging and push, then opens MainActivity or hands a
 * viewed or shared document intent to the document processor.
 */
package com.nj.wellsign.features.splash.presentation.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.features.login.LoginActivity
import com.nj.wellsign.features.login.LoginNavKey
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.splash.domain.data.SplashNavigation
import com.nj.wellsign.features.splash.presentation.event.SplashEvent
import com.nj.wellsign.features.splash.presentation.screen.SplashBannerScreen
import com.nj.wellsign.features.splash.presentation.screen.SplashLaunchScreen
import com.nj.wellsign.features.splash.presentation.state.SplashUiState
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel
import com.nj.wellsign.thirdparty.rabbitmq.RabbitMQManager
import com.nj.wellsign.thirdparty.upush.UPushManager

class SplashActivity : Hilt_SplashActivity<SplashUiState, SplashEvent, SplashViewModel>() {

    private val splashViewModel by viewModels<SplashViewModel>()

    /**
     * Chooses a login entry from two stored preferences, then always finishes this activity.
     */
    private fun launchLogin() {
        val logoffTime = System.currentTimeMillis()
        val timePreferences = AppHelper.createSharedPreferences()
        // A missing last_login_time falls back to now, which makes delta 0, so the first branch
        // below applies.
        val lastLogoffTime = (if (timePreferences.contains("last_login_time"))
            timePreferences.all["last_login_time"] as Long?
        else
            null) ?: logoffTime
        val delta = logoffTime - lastLogoffTime
        val typePreferences = AppHelper.createSharedPreferences()
        // A missing last_login_type defaults to 2, the password-auth branch.
        val lastLoginType = (if (typePreferences.contains("last_login_type"))
            typePreferences.all["last_login_type"] as Int?
        else
            null) ?: 2
        // Branches are tried in order. A stored time 100 days back gives a delta of 8,640,000,000
        // ms, which passes the 7,776,000,000 ms limit, so the stored type picks the screen. A
        // recent time opens login with no key.
        when {
            // 距上次登录不足三个月（90 天）
            delta < 7776000000L -> LoginActivity.start()
            lastLoginType == 0 -> LoginActivity.start(LoginNavKey.WechatAuth)
            lastLoginType == 1 -> LoginActivity.start(LoginNavKey.SmsCodeAuth(true))
            lastLoginType == 2 -> LoginActivity.start(LoginNavKey.PasswordAuth(true))
        }
        finish()
    }

    private fun launchMain() {
        RabbitMQManager.init()
        UPushManager.init()
        RabbitMQManager.receiveMessage(false)
        val action = intent.action
        // Only view and send actions carry a document; any other action just opens MainActivity.
        if (action != Intent.ACTION_VIEW
            && action != Intent.ACTION_SEND
            && action != Intent.ACTION_SEND_MULTIPLE
        ) {
            MainActivity.start()
            return
        }
        // The root directory must exist before the third-party document processor handles the
        // intent.
        AppDirectoryManager.ensureRootDir()
        DocumentDispatchers.getThird().processThirdDocument(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes launchMain and Content read this new intent instead of the one that
        // created the activity.
        setIntent(intent)
        viewModel.splash()
    }

    @Composable
    override fun Content(state: SplashUiState) {

        // A launcher MAIN intent on an instance that is not the task root closes it before any
        // content is composed.
        if (!isTaskRoot) {
            // 非任务根且由桌面图标启动时直接关闭
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        val preferences = AppHelper.createSharedPreferences()
        // The install_for_first_time flag defaults to true when absent, so a fresh install starts
        // on the banner route.
        val isInstallForFirstTime = (if (preferences.contains("install_for_first_time"))
            preferences.all["install_for_first_time"] as Boolean?
        else
            null) ?: true
        val initialRoute = if (isInstallForFirstTime)
            SplashNavigation.Banner.route
        else
            SplashNavigation.Launch.route

        val navController = rememberNavController()

        NavHost(
            navController = navController,
            startDestination = initialRoute
        ) {
            composable(SplashNavigation.Banner.route) {
                // Leaving the banner opens LoginActivity directly, without going through the view
                // model's navigation events.
                SplashBannerScreen {
                    startActivityCompat(LoginActivity::class.java)
                    finish()
                }
            }
            composable(SplashNavigation.Launch.route) {
                SplashLaunchScreen(
                    viewModel = viewModel
                )
            }
        }
    }

    /**
     * Exposes the viewModels()-delegated instance, which is created lazily and scoped to this
     * activity.
     */
    override val viewModel: SplashViewModel get() = splashViewModel

    /**
     * Each event runs its launcher; only launchLogin finishes the activity itself.
     */
    override fun onNavigation(event: SplashEvent) {
        when (event) {
            is SplashEvent.LaunchLogin -> launchLogin()
            is SplashEvent.LaunchMain -> launchMain()
        }
    }

}
