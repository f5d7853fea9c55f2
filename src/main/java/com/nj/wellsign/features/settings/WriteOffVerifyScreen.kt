/*
 * Shows the account write-off verification step: the masked phone number, a field for the SMS
 * code, a slide check that must pass before a code is requested, and the button that submits the
 * write-off. WriteOffVerifyScreen links SettingsViewModel to the stateless WriteOffVerifyContent.
 * It turns each SendSmsCodeCountdownStart effect into a per-second countdown that the content
 * shows on the resend label. User actions go back out as SettingsIntent messages or back-stack
 * changes. The countdown job is shared between the effect collector and the dispose handler so
 * that leaving the screen stops it.
 */
package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallavio.framework.ktx.encryptPhoneNumber
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import com.nj.wellsign.features.login.VerificationCodeFallback
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun WriteOffVerifyScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = viewModel()) {
    // Seconds left before a resend; null means no countdown is running, so the label offers a new
    // code at full opacity.
    var remainingSeconds by remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    // Holds the running countdown so that a new start and the dispose handler can both cancel it.
    var countDown: Job? = null

    // Keyed on Unit, so the collector starts once for the life of this screen and ignores every
    // other effect type.
    LaunchedEffect(Unit) {
        model.effect.collect { effect ->
            if (effect is SettingsEffect.SendSmsCodeCountdownStart) {
                // Cancelling first makes a repeated start begin again at 300 instead of running
                // two loops that both write remainingSeconds.
                countDown?.cancel()
                // scope.launch returns at once, so the collector keeps receiving effects while the
                // countdown runs.
                countDown = scope.launch {
                    // 300 秒倒计时，归零后恢复为 null
                    for (i in 300 downTo 0) {
                        // Values 300 down to 1 show as seconds; at i = 0 the value becomes null,
                        // so the label goes back to its idle text.
                        remainingSeconds = i.takeIf { it > 0 }
                        delay(1000)
                    }
                }
            }
        }
    }

    // Stops the countdown when the screen leaves the composition, so the loop no longer writes to
    // state that is gone.
    DisposableEffect(Unit) {
        onDispose { countDown?.cancel() }
    }

    // With no stored user info nothing is drawn, but the effects above are already registered.
    val userInfo = UserInfoManager.getUserInfo() ?: return

    // Sending a code and writing off are both passed to the view model as intents; the SMS
    // fallback pushes a new key, and back pops this screen.
    WriteOffVerifyContent(
        info = userInfo,
        countdown = remainingSeconds,
        onSendCode = { model.sendIntent(SettingsIntent.SendVerificationCode(it)) },
        onWriteOff = { model.sendIntent(SettingsIntent.WriteOff(it)) },
        onSmsFallback = { backStack.add(SettingsNavKey.VerificationCodeFallbacks(VerificationCodeFallback.SmsCode)) },
        onBack = { backStack.removeLast() }
    )
}

/**
 * Every parameter has a default, so the layout can be composed without a view model or navigation.
 */
@Composable
private fun WriteOffVerifyContent(
    info: UserInfo = UserInfo(),
    countdown: Int? = null,
    onSendCode: (SendVerificationCodeRequest) -> Unit = {},
    onWriteOff: (code: String) -> Unit = {},
    onSmsFallback: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Set by tapping the resend label and cleared only by the dialog's onDismiss.
    var showSlideVerify by remember { mutableStateOf(false) }
    // The entered code lives here; its length controls whether the write-off button is enabled.
    val codeState = rememberTextFieldState()
    val focusManager = LocalFocusManager.current

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBack, title = "安全认证"),
    ) {
        Text(
            text = "为了您的账号安全请输入验证码",
            modifier = Modifier.padding(start = 12.dp, top = 32.dp, bottom = 13.dp),
            color = Theme.color.secondaryText,
            style = Theme.typography.fontSize16
        )

        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = "手机号码",
                modifier = Modifier.padding(top = 12.dp),
                color = Theme.color.primaryText,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Shows the phone after encryptPhoneNumber, or empty text when the user has no
                // phone.
                Text(
                    text = info.phone?.encryptPhoneNumber() ?: "",
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            Text(
                text = "短信验证码",
                modifier = Modifier.padding(top = 12.dp),
                color = Theme.color.primaryText,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoreTextField(
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp),
                    state = codeState,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    placeholder = "输入短信验证码"
                )
                // 先弹出滑块验证，通过后再发送短信验证码
                Box(
                    modifier = Modifier
                        .padding(start = 48.dp)
                        .fillMaxHeight()
                        .ofButton { showSlideVerify = true },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = countdown?.let { "${it}秒重发" } ?: "获取验证码",
                        color = Theme.color.primary.copy(alpha = if (countdown == null) 1f else 0.5f),
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize17
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 64.dp)
                .size(320.dp, 54.dp)
                .ofButton(Theme.button.primary, codeState.text.length >= 6) {
                    // Removes focus from the code field before the code is submitted.
                    focusManager.clearFocus()
                    // The raw field text is sent as the code, with no trimming or digit check
                    // here.
                    onWriteOff(codeState.text.toString())
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "注销账号",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }

        // Leads to the fallback flow for users who did not receive the SMS.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .ofButton(onClick = onSmsFallback),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "收不到短信验证码？",
                color = Color(0xFF576895),
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
        }
    }

    // A passed slide check turns into a code request for the write-off type. It carries the slide
    // result and the user's phone, or an empty string when there is none.
    SlideVerifyDialog(
        visible = showSlideVerify,
        onVerify = {
            onSendCode(
                SendVerificationCodeRequest(
                    phone = info.phone ?: "",
                    type = Verification.Obtain.WriteOff.type,
                    slideContent = it
                )
            )
        },
        onDismiss = { showSlideVerify = false }
    )
}
