/*
 * Lets the user link a WeChat account. The bind button sends a WeChat SDK SendAuth request tagged
 * with a fresh random state, which is remembered in pendingState. The SDK's reply arrives on a
 * LiveDataBus channel. The observer accepts a successful reply only if its state matches the
 * pending one, then passes the auth code to AccountLinkViewModel as a LinkAccount intent. Effects
 * from the view model either pop the back stack or push the WeChat link-failure screen.
 */
package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.main.ObserveLifecycleAwareLiveData
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.security.SecureRandom

/**
 * Each of the 16 random bytes becomes two lowercase hex digits, giving a 32-character value that
 * ties a reply to the request that made it.
 */
private fun newAuthState(): String {
    val bytes = ByteArray(16)
    SecureRandom().nextBytes(bytes)
    return bytes.joinToString("") { "%02x".format(it) }
}

@Composable
private fun LinkWechatContent(
    onLinkClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBackClick, title = "绑定微信"),
        bottomBar = ScaffoldDefaults.BottomBar.singleAction(
            "绑定微信",
            onClick = onLinkClick
        )
    ) {
    }
}

@Composable
fun LinkWechatScreen(
    backStack: NavBackStack<NavKey>,
    model: AccountLinkViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val wxApi = remember {
        WXAPIFactory
            .createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            .apply { registerApp("YOUR_WECHAT_APP_ID") }
    }

    // Holds the state of the request in flight, and is null when none is pending.
    val pendingState = remember { mutableStateOf<String?>(null) }

    // Kept stable across recompositions. It is registered below while the screen is composed and
    // removed when the screen leaves.
    val responseObserver = remember(model) {
        Observer<BaseResp?> {
            if (it != null) {
                when (it.errCode) {
                    BaseResp.ErrCode.ERR_UNSUPPORT -> TipsToast.errors.show("不支持！")
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> TipsToast.errors.show("授权失败！")
                    BaseResp.ErrCode.ERR_USER_CANCEL -> TipsToast.errors.show("登录已取消")
                    BaseResp.ErrCode.ERR_OK -> {
                        val resp = it as SendAuth.Resp
                        val expectedState = pendingState.value
                        // Cleared before the comparison, so a given state is accepted at most once
                        // and a repeated or late reply is treated as a failure.
                        pendingState.value = null
                        if (expectedState != null && resp.state == expectedState) {
                            model.sendIntent(AccountLinkIntent.LinkAccount(LinkMethod.Wechat(resp.code)))
                        } else {
                            TipsToast.errors.show("授权失败！")
                        }
                    }

                    else -> {
                        TipsToast.errors.show(it.errStr)
                    }
                }
                // Clear the handled response so it is not delivered again
                LiveDataBus.with("wechat_authentication_response", BaseResp::class.java).postValue(null)
            }
        }
    }
    ObserveLifecycleAwareLiveData(LiveDataBus.with("wechat_authentication_response", BaseResp::class.java), onChanged = responseObserver::onChanged)

    // Keyed on Unit, so effects are collected once for as long as the screen stays composed.
    LaunchedEffect(Unit) {
        model.effect.collect {
            if (it is AccountLinkEffect.Back) {
                backStack.removeLast()
            } else if (it is AccountLinkEffect.LinkFailed) {
                backStack.add(SettingsNavKey.LinkFailed(LinkFailure.Wechat))
            }
        }
    }

    // The state is stored before sendReq so that the observer can match the reply whenever it
    // arrives.
    val onLinkClick: () -> Unit = {
        if (!wxApi.isWXAppInstalled) {
            TipsToast.errors.show("微信未安装或微信版本过低")
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            val state = newAuthState()
            pendingState.value = state
            req.state = state
            wxApi.sendReq(req)
        }
    }
    val onBackClick: () -> Unit = {
        backStack.removeLast()
    }
    LinkWechatContent(onLinkClick, onBackClick)
}
