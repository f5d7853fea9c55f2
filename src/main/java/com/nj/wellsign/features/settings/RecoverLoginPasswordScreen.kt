/*
 * Lets the user request a verification code and then set a new login password. The code goes to
 * the stored phone number when there is one, and to the e-mail address otherwise. Requesting a
 * code first opens a slide verification dialog, whose result is sent as SendVerificationCode. A
 * countdown-start effect from the view model runs a 60-second resend countdown, and every other
 * effect goes to BackEffectEmitter. Submitting sends RecoverLoginPassword with a RecoverMethod for
 * the same channel.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.login.LoginPrimaryButton
import com.nj.wellsign.features.login.RecoverMethod
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.delay

/**
 * Resets the login password with a code sent to the account's phone (or, without a phone, its
 * e-mail address).
 */
@Composable
fun RecoverLoginPasswordScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = hiltViewModel()) {
    // Without stored user info the screen composes nothing.
    val info = UserInfoManager.getUserInfo() ?: return
    val phone = info.phone.orEmpty()
    val email = info.email.orEmpty()
    // The channel is fixed by whether the phone is empty. For example, phone "" with an e-mail set
    // means the code, request and recovery all use e-mail.
    val bySms = phone.isNotEmpty()
    // A null value means no countdown is running, so the button reads 获取验证码 and is enabled.
    var countdown by remember { mutableStateOf<Int?>(null) }
    // This counter keys the countdown effect. Each start effect increments it, which restarts the
    // countdown from 60 and cancels any countdown still running.
    var countdownRuns by remember { mutableStateOf(0) }
    var showSlideVerify by remember { mutableStateOf(false) }
    val codeState = rememberTextFieldState()
    val passwordState = rememberTextFieldState()
    LaunchedEffect(Unit) {
        model.effect.collect {
            // Only the countdown-start effect is handled here; every other effect is passed to
            // BackEffectEmitter.
            if (it is SettingsEffect.SendSmsCodeCountdownStart) countdownRuns++ else BackEffectEmitter(backStack).emit(it)
        }
    }
    LaunchedEffect(countdownRuns) {
        // At the initial value 0 no code has been requested yet, so no countdown runs.
        if (countdownRuns == 0) return@LaunchedEffect
        // The loop runs 61 times. It shows 60 down to 1 at one-second steps. At i = 0 the
        // countdown becomes null, which re-enables the button.
        for (i in 60 downTo 0) {
            countdown = i.takeIf { it > 0 }
            delay(1000)
        }
    }
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = { backStack.removeLast() }, title = "找回密码")) {
        Column(Modifier.background(Color.White).padding(horizontal = 12.dp)) {
            Text(if (bySms) "手机号码：$phone" else "邮箱：$email", Modifier.padding(vertical = 16.dp), style = Theme.typography.fontSize17)
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            Row(Modifier.fillMaxWidth().height(56.dp)) {
                CoreTextField(Modifier.weight(1f), codeState, placeholder = "输入验证码")
                Text(
                    countdown?.let { "${it}秒重发" } ?: "获取验证码",
                    Modifier.padding(top = 16.dp).ofButton(enabled = countdown == null) { showSlideVerify = true },
                    color = Theme.color.primary,
                    style = Theme.typography.fontSize17,
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            PasswordTextField(Modifier.fillMaxWidth().height(56.dp), passwordState, placeholder = "输入新密码")
        }
        // Submit is enabled only when the code has at least 4 characters and the password at least
        // 6. For example, "123" with any password keeps it disabled.
        LoginPrimaryButton("提交", Modifier.padding(top = 64.dp).align(Alignment.CenterHorizontally), codeState.text.length >= 4 && passwordState.text.length >= 6) {
            val code = codeState.text.toString()
            val password = passwordState.text.toString()
            model.sendIntent(
                SettingsIntent.RecoverLoginPassword(
                    if (bySms) RecoverMethod.SmsCode(phone, code, password) else RecoverMethod.EmailCode(email, code, password)
                )
            )
        }
    }
    // The first lambda receives the slide verification result and requests the code. The second
    // lambda hides the dialog.
    SlideVerifyDialog(showSlideVerify, { slideContent ->
        val obtain = if (bySms) Verification.Obtain.SmsCodePasswordRecover else Verification.Obtain.EmailCodePasswordRecover
        // Only the address for the chosen channel is sent, and the other is null. The type comes
        // from the Obtain value for the same channel.
        model.sendIntent(
            SettingsIntent.SendVerificationCode(
                SendVerificationCodeRequest(phone = phone.takeIf { bySms }, email = email.takeIf { !bySms }, type = obtain.type, slideContent = slideContent)
            )
        )
    }, { showSlideVerify = false })
}
