/*
 * Renders the login-password screen, which either changes an existing password or sets a first
 * one, depending on the user's loginPwdStatus. The public composable wires a SettingsViewModel to
 * navigation. It collects the model's effects into a BackEffectEmitter, so a Back effect pops this
 * screen, and it passes callbacks down to a stateless content composable. The content holds the
 * text-field state, validates the typed text when the submit button is tapped, and returns old and
 * new passwords through onSubmit, which sends an UpdateLoginPassword intent to the model.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 登录密码设置
 */
@Composable
fun LoginPasswordSettingsScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = viewModel()) {
    // uiState is collected with lifecycle awareness, so updates pause while the screen is below
    // the STARTED state.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, this collector starts once when the screen enters composition and is
    // cancelled when it leaves, so effects emitted afterwards are not handled here.
    LaunchedEffect(Unit) {
        model.effect.collect(BackEffectEmitter(backStack))
    }
    // Nothing is drawn until the state holds user info; a null userInfo yields an empty screen
    // until a later state supplies it and recomposition runs.
    val info = state.userInfo ?: return
    LoginPasswordSettingsContent(
        info = info,
        onSubmit = { oldPassword, newPassword ->
            model.sendIntent(SettingsIntent.UpdateLoginPassword(oldPassword, newPassword))
        },
        onForgotPassword = {
            backStack.add(SettingsNavKey.RecoverLoginPassword)
        },
        onBack = {
            backStack.removeLast()
        },
    )

}


/**
 * Default arguments let the content be built with an empty UserInfo and no-op callbacks.
 */
@Composable
private fun LoginPasswordSettingsContent(info: UserInfo = UserInfo(), onSubmit: (old: String, new: String) -> Unit = { _,_ -> }, onForgotPassword: () -> Unit = {}, onBack: () -> Unit = {}) {
    // Both states are remembered unconditionally: newPasswordState backs the single field in set
    // mode and the new-password field in change mode, while oldPasswordState stays empty in set
    // mode.
    val oldPasswordState = rememberTextFieldState()
    val newPasswordState = rememberTextFieldState()

    // The title follows the same test as the fields below: only a status of exactly true counts as
    // having a password, so false and null both mean set mode.
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = if (info.loginPwdStatus == true) "修改登录密码" else "设置登录密码")
    ){
        Column(
            modifier = Modifier.background(Color.White).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Change mode shows an old and a new field; any other status shows one field bound to
            // newPasswordState.
            if (info.loginPwdStatus == true) {
                Text("旧密码", style = Theme.typography.fontSize17, color = Theme.color.primaryText, lineHeight = 24.sp, modifier = Modifier.padding(top = 12.dp))
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    state = oldPasswordState,
                    label = "输入旧密码",
                )
                Text("新密码", style = Theme.typography.fontSize17, color = Theme.color.primaryText, lineHeight = 24.sp, modifier = Modifier.padding(top = 12.dp))
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    state = newPasswordState,
                    label = "输入新密码",
                )
            } else {
                Text("密码", style = Theme.typography.fontSize17, color = Theme.color.primaryText, lineHeight = 24.sp, modifier = Modifier.padding(top = 12.dp))
                PasswordTextField(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    state = newPasswordState,
                    label = "输入密码",
                )
            }

        }

        Box(
            modifier = Modifier.padding(top = 64.dp).align(Alignment.CenterHorizontally).size(320.dp, 54.dp)
                .ofButton(Theme.button.primary) {
                    // Both texts are read at tap time, not tracked per keystroke.
                    val oldPwd = oldPasswordState.text.toString()
                    val newPwd = newPasswordState.text.toString()
                    // Checks run in order and stop at the first failure with an error toast: empty
                    // old password (change mode only), empty new password, then fewer than 6
                    // characters. For example, a new password of "12345" fails the length check,
                    // while "123456" passes and is submitted. In set mode the empty oldPwd is
                    // passed to onSubmit.
                    when {
                        oldPwd.isEmpty() && info.loginPwdStatus == true -> {
                            TipsToast.errors.show("请输入旧密码")
                            return@ofButton
                        }

                        newPwd.isEmpty() -> {
                            TipsToast.errors.show("密码不能为空")
                            return@ofButton
                        }

                        // Only the length is checked here, not which characters are used.
                        newPwd.length < 6 -> {
                            TipsToast.errors.show("密码不能少于6位数字/字母")
                            return@ofButton
                        }

                        else -> {
                            onSubmit(oldPwd, newPwd)
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Text("完成", style = Theme.typography.fontSize20, color = Color.White, fontWeight = FontWeight.SemiBold)
        }
        // The SMS verification link appears only when a password exists and the phone passes
        // isValidPhoneNumber; a null phone hides it.
        if (info.loginPwdStatus == true && info.phone?.isValidPhoneNumber() == true) {
            // Tapping the link calls onForgotPassword, which pushes RecoverLoginPassword onto the
            // back stack.
            Box(
                modifier = Modifier.padding(top = 24.dp).align(Alignment.CenterHorizontally).height(32.dp)
                    .ofButton(onClick = onForgotPassword),
                contentAlignment = Alignment.Center,
            ) {
                Text("使用短信验证码校验", style = Theme.typography.fontSize17, color = Color(0xFF576895), fontWeight = FontWeight.Medium)
            }
        }

    }
}
