/*
 * Shows the account and security settings page from the view model's user info, and turns row taps
 * into back-stack pushes or dialogs. SecurityScreen collects SettingsViewModel.uiState and passes
 * it to the stateless SecurityContent along with navigation callbacks. It also owns two dialog
 * flags that the WeChat row raises. Unlinking WeChat is a round trip: the confirm dialog sends a
 * WeChat SendAuth request, and an observer on the "wechat_authentication_response" LiveDataBus
 * channel handles the BaseResp posted there. That observer sends SettingsIntent.UnlinkWechat to
 * the model only when the code is 0 and the user is still bound.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.encryptPhoneNumber
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.kyc.RealNameCertificateActivity
import com.nj.wellsign.features.kyc.RealNameCertificateOwner
import com.nj.wellsign.features.main.ObserveLifecycleAwareLiveData
import com.nj.wellsign.features.ui.theme.Theme
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * model defaults to the viewModel() instance of the current ViewModelStoreOwner, so a caller can
 * pass its own.
 */
@Composable
fun SecurityScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = viewModel()) {
    // Lifecycle-aware collection stops reading uiState while the lifecycle is below STARTED, so
    // the page keeps showing the last collected state until it is active again.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // 微信 OpenSDK 实例
    val iwxapi: IWXAPI = remember {
        // remember keeps one IWXAPI per composition of this screen, and the same app id goes to
        // createWXAPI and registerApp, so the confirm dialog's request is sent under the
        // registered app.
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    // 弹窗状态
    var showUnlinkWechatDialog by remember { mutableStateOf(false) }
    // Both dialog flags live here rather than in SettingsUiState, so they start as false each time
    // the screen enters composition.
    var showUnlinkWechatDeniedDialog by remember { mutableStateOf(false) }

    // 监听微信授权回调
    // Keyed on model, so a new view model gets a new observer that sends intents to it.
    val wechatAuthObserver = remember(model) {
        // Ignoring null is required because this observer posts null after handling a response;
        // the check turns that reset into a no-op instead of another pass.
        Observer<BaseResp?> { resp ->
            if (resp == null) return@Observer
            // Without cached user info the response is dropped, and because the reset below sits
            // in the bound branch, it also stays on the bus.
            val info = UserInfoManager.getUserInfo() ?: return@Observer
            // Acts only while the user is bound to WeChat; for an unbound user the response is
            // neither handled nor cleared.
            if (info.bindWechat == true) {
                // Only errCode 0 reaches the model. Codes -5 and -4 show fixed error toasts, and
                // any other code shows the SDK's errStr.
                when (resp.errCode) {
                    -5 -> TipsToast.errors.show("不支持！")
                    -4 -> TipsToast.errors.show("授权失败！")
                    0 -> model.sendIntent(SettingsIntent.UnlinkWechat)
                    else -> TipsToast.errors.show(resp.errStr)
                }
                // Clearing the channel after handling stops LiveData from delivering the stored
                // response again to a later observer, which would unlink a second time.
                LiveDataBus.with("wechat_authentication_response", BaseResp::class.java).postValue(null)
            }
        }
    }
    // Registered while this screen is composed and removed when it leaves, so a reopened screen
    // does not leave an old observer behind to unlink a second time.
    ObserveLifecycleAwareLiveData(LiveDataBus.with("wechat_authentication_response", BaseResp::class.java), onChanged = wechatAuthObserver::onChanged)

    // Every tap is routed back here. Navigation rows push a SettingsNavKey, and the WeChat row
    // only raises one of the two dialog flags.
    SecurityContent(
        state = uiState,
        onLinkPhone = { backStack.add(SettingsNavKey.LinkPhone(LinkScene.Link)) },
        onPhoneAccount = { backStack.add(SettingsNavKey.LinkedAccountSettings(LinkedAccount.Phone)) },
        onLoginPassword = { backStack.add(SettingsNavKey.LoginPasswordSettings) },
        onSignPassword = { backStack.add(SettingsNavKey.SignPasswordSettings) },
        onLinkEmail = { backStack.add(SettingsNavKey.LinkEmail(LinkScene.Link)) },
        onEmailAccount = { backStack.add(SettingsNavKey.LinkedAccountSettings(LinkedAccount.Email)) },
        onLinkWechat = { backStack.add(SettingsNavKey.LinkWechat) },
        onUnlinkWechat = { showUnlinkWechatDialog = true },
        onWechatUnbindDenied = { showUnlinkWechatDeniedDialog = true },
        onBack = { backStack.removeLastOrNull() },
    )

    // 解绑微信确认
    UnlinkWechatConfirmDialog(
        visible = showUnlinkWechatDialog,
        onDismissRequest = { showUnlinkWechatDialog = false },
        onConfirm = {
            if (!iwxapi.isWXAppInstalled) {
                // Without WeChat installed no request is sent, so no response ever reaches the
                // observer above.
                TipsToast.errors.show("当前设备未安装微信，请安装后重试")
            } else {
                // Asks for snsapi_userinfo authorization. The observer above handles the BaseResp
                // posted for it, and only a code-0 result leads to unlinking.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_Example_auth"
                iwxapi.sendReq(req)
            }
        },
    )

    // 解绑微信被拒
    UnlinkWechatDeniedDialog(
        visible = showUnlinkWechatDeniedDialog,
        onDismissRequest = { showUnlinkWechatDeniedDialog = false },
    )
}

/**
 * Every parameter has a default, so the content can be called with an empty SettingsUiState and
 * no-op callbacks.
 */
@Composable
private fun SecurityContent(
    state: SettingsUiState = SettingsUiState(),
    onLinkPhone: () -> Unit = {},
    onPhoneAccount: () -> Unit = {},
    onLoginPassword: () -> Unit = {},
    onSignPassword: () -> Unit = {},
    onLinkEmail: () -> Unit = {},
    onEmailAccount: () -> Unit = {},
    onLinkWechat: () -> Unit = {},
    onUnlinkWechat: () -> Unit = {},
    onWechatUnbindDenied: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // When state.userInfo is null the body returns early, leaving only the top bar and its back
    // action.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = "账号与安全",
        ),
    ) {
        // 无用户信息时不渲染业务内容
        val info = state.userInfo ?: return@ScaffoldScreen

        // 第一组：手机号 + 登录密码
        SettingsOption(
            title = "手机号",
            content = {
                SettingsOptionDefaults.TailText(
                    info.phone?.takeIf { it.isValidPhoneNumber() }?.encryptPhoneNumber() ?: "未绑定",
                )
                SettingsOptionDefaults.TailArrow()
            },
            onClick = {
                // 手机号绑定逻辑：已绑定则跳账号管理页，未绑定则跳绑定页
                if (info.phone.isNullOrEmpty()) {
                    // A null or empty phone opens the link flow with LinkScene.Link.
                    onLinkPhone()
                } else {
                    // Any non-empty phone opens the LinkedAccount.Phone settings. This test does
                    // not apply isValidPhoneNumber the way the label above does.
                    onPhoneAccount()
                }
            },
        )

        // 16 dp gaps separate the groups; rows inside one white Column are split by 0.5 dp
        // dividers instead.
        Spacer(Modifier.height(16.dp))

        // The modify label appears only when loginPwdStatus is true; false and null both read as
        // not set.
        SettingsOption(
            title = "登录密码",
            content = {
                SettingsOptionDefaults.TailText(if (info.loginPwdStatus == true) "修改" else "未设置")
                SettingsOptionDefaults.TailArrow()
            },
            onClick = {
                onLoginPassword()
            },
        )

        // 实名状态为 4 时显示签名密码 + 签名证书
        if (info.personRealNameStatus == 4) {
            // The signing rows appear only when personRealNameStatus is exactly 4; any other
            // value, including null, hides both.
            Spacer(Modifier.height(16.dp))
            Column(Modifier.background(Color.White)) {
                SettingsOption(
                    title = "实名签署密码",
                    content = {
                        SettingsOptionDefaults.TailText(if (info.setRealNamePassword == true) "修改" else "未设置")
                        SettingsOptionDefaults.TailArrow()
                    },
                    onClick = { onSignPassword() },
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                // The tail shows nickName, or blank when it is null. A tap without
                // personIdentityId does nothing; otherwise it opens the certificate activity for
                // that person.
                SettingsOption(
                    title = "实名签署证书",
                    content = {
                        SettingsOptionDefaults.TailText(info.nickName ?: "")
                        SettingsOptionDefaults.TailArrow()
                    },
                    onClick = {
                        val personId = info.personIdentityId ?: return@SettingsOption
                        RealNameCertificateActivity.start(RealNameCertificateOwner.Person(personId))
                    },
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // The WeChat label shows weChatName only when bindWechat is true; otherwise, or when the
        // name is null, it shows the unbound text.
        Column(Modifier.background(Color.White)) {
            // 微信账号绑定
            SettingsOption(
                title = "微信账号",
                content = {
                    SettingsOptionDefaults.TailText(
                        info.weChatName?.takeIf { info.bindWechat == true } ?: "未绑定",
                    )
                    SettingsOptionDefaults.TailArrow()
                },
                onClick = {
                    // 微信绑定/解绑逻辑
                    if (info.bindWechat != true) {
                        // 未绑定 → 跳转绑定微信页面
                        onLinkWechat()
                    } else {
                        // 已绑定 → 尝试解绑
                        val hasPhone = !info.phone.isNullOrEmpty()
                        val hasEmail = !info.email.isNullOrEmpty()
                        // Unlinking requires another sign-in method to remain: Apple, a non-empty
                        // phone or a non-empty email. For example, bindApple false with phone and
                        // email both null gives false, so the denied dialog opens.
                        val canUnbind = info.bindApple == true || hasPhone || hasEmail
                        if (canUnbind) {
                            onUnlinkWechat()
                        } else {
                            onWechatUnbindDenied()
                        }
                    }
                },
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            // The email label shows the fixEmailAddress result only for addresses passing
            // isValidEmail.
            SettingsOption(
                title = "邮箱",
                content = {
                    SettingsOptionDefaults.TailText(
                        info.email?.takeIf { it.isValidEmail() }?.let { it.fixEmailAddress() } ?: "未绑定",
                    )
                    SettingsOptionDefaults.TailArrow()
                },
                onClick = {
                    // 邮箱绑定逻辑：已绑定则跳账号管理页，未绑定则跳绑定页
                    if (info.email.isNullOrEmpty()) {
                        // A null or empty email opens the link flow with LinkScene.Link. Like the
                        // phone row, this tap test skips the validity check used by the label.
                        onLinkEmail()
                    } else {
                        // Any non-empty email opens the LinkedAccount.Email settings.
                        onEmailAccount()
                    }
                },
            )
        }
    }
}
