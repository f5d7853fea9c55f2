/*
 * Runs the whole login flow inside one activity, using a Compose back stack of LoginNavKey
 * destinations. Each destination renders a screen that shares the LoginViewModel and the current
 * uiState. Screens move forward by adding keys to the stack and go back through navBack, which
 * never leaves the stack empty. A caller of start can choose the first destination, which travels
 * as an intent extra that Content reads once. WeChat authorization results arrive over the event
 * bus and go to the view model, while onNavigation turns a WechatAuth event into a WeChat request
 * or a fallback.
 */
package com.nj.wellsign.features.login

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.core.component.SlideNavDisplay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity<LoginUiState, LoginEvent, LoginViewModel>() {

    companion object {

        fun start(initialNavKey: LoginNavKey? = null) {
            startActivityCompat(LoginActivity::class.java) {
                // The extra is added only when a key is given; without it Content begins at
                // LoginEntry.
                if (initialNavKey != null) { it.putExtra("com.nj.wellsign.extra.login_nav_key", initialNavKey) }
            }
        }

    }

    override val viewModel: LoginViewModel by viewModels()

    /**
     * Built lazily on first use in onNavigation, so the app is registered once per activity
     * instance.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).apply { registerApp("YOUR_WECHAT_APP_ID") }
    }

    override fun initData() {
        // Observation is tied to this activity's lifecycle, so LiveData delivers results only
        // while the activity is at least started.
        LiveDataBus.with("wechat_authentication_response", BaseResp::class.java)
            .observe(this) { viewModel.onWechatAuthResult(it) }
    }

    @Composable
    override fun Content(uiState: LoginUiState) {
        // remember keeps the key taken from the intent across recompositions, so the starting
        // destination is decided once.
        val initialKey = remember {
            // API 33 and later use the typed overload; older versions fall back to the deprecated
            // untyped call.
            val navKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("com.nj.wellsign.extra.login_nav_key", LoginNavKey::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<LoginNavKey>("com.nj.wellsign.extra.login_nav_key")
            }
            navKey ?: LoginNavKey.LoginEntry
        }
        val backStack = rememberNavBackStack(initialKey)

        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider {
                entry<LoginNavKey.LoginEntry> {
                    // Each callback pushes a new destination; PasswordAuth and SmsCodeAuth are
                    // built with their default arguments here.
                    LoginScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                        onPasswordAuth = { backStack.add(LoginNavKey.PasswordAuth()) },
                        onSmsCodeAuth = { backStack.add(LoginNavKey.SmsCodeAuth()) },
                        onEmailAuth = { backStack.add(LoginNavKey.EmailCodeAuth) },
                    )
                }
                entry<LoginNavKey.PasswordAuth> {
                    // The inactive notice follows the inactiveUser flag on the key, so it depends
                    // on how whoever pushed the key built it.
                    PasswordAuthScreen(
                        state = uiState,
                        viewModel = viewModel,
                        isInactive = it.inactiveUser,
                        onBackClick = { backStack.navBack() },
                        onForgotPasswordClick = { backStack.add(LoginNavKey.PasswordRecover) },
                    )
                }
                entry<LoginNavKey.SmsCodeAuth> {
                    SmsCodeAuthScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                        showInactiveUserNotice = it.inactiveUser,
                        onCodeFallback = { backStack.add(LoginNavKey.CodeFallback(VerificationCodeFallback.SmsCode)) },
                        onBack = { backStack.navBack() },
                    )
                }
                entry<LoginNavKey.PasswordRecover> {
                    PasswordRecoverScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                        onBack = { backStack.navBack() },
                    )
                }
                entry<LoginNavKey.EmailCodeAuth> {
                    EmailAuthScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                        onCodeFallback = { backStack.add(LoginNavKey.CodeFallback(VerificationCodeFallback.EmailCode)) },
                        onBack = { backStack.navBack() },
                    )
                }
                entry<LoginNavKey.WechatAuth> {
                    WechatAuthScreen(
                        state = uiState,
                        model = viewModel,
                        onBackNavigation = { backStack.navBack() },
                    )
                }
                // The key itself says which fallback to show, SMS or email, as set by the screen
                // that pushed it.
                entry<LoginNavKey.CodeFallback> { VerificationCodeFallbackScreen(fallback = it.fallback, onBack = { backStack.navBack() }) }
            }
        )
    }

    override fun onNavigation(event: LoginEvent) {
        when (event) {
            is LoginEvent.WechatAuth -> {
                // If WeChat is installed, the request from the event is sent; otherwise tablets
                // switch to QR code login through the view model and other devices show an error
                // toast.
                if (wxApi.isWXAppInstalled) {
                    // 微信APP授权
                    wxApi.sendReq(event.req)
                } else {
                    if (DeviceInfoManager .isTablet()){
                        viewModel.onShowLoginQrcode()
                    } else {
                        toastError("当前设备未安装微信，请安装后重试")
                    }
                }
            }
        }
    }

    // Pops the current screen; falls back to the login entry when the stack runs empty
    fun NavBackStack<NavKey>.navBack() {
        // removeLastOrNull does nothing on an empty stack instead of throwing.
        removeLastOrNull()
        // For example, when the activity starts at [PasswordAuth], going back empties the stack
        // and LoginEntry is added, so the display always has a screen.
        if (isEmpty()) {
            add(LoginNavKey.LoginEntry)
        }
    }

}
