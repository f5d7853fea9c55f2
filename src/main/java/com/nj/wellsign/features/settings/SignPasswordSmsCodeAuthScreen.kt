/*
 * Runs the SMS code check for sign-password settings: the screen shows the user's phone, takes a
 * code and passes each action to the view model as an intent. SignPasswordSmsCodeAuthScreen
 * collects the model's effects, which can pop the back stack or start a resend countdown. It then
 * hands the user, the countdown value and its callbacks to SignPasswordSmsCodeAuthContent. The
 * content keeps only its own text field and dialog flag. A code request goes through a
 * slide-verification dialog before SendVerificationCode is sent.
 */
package com.nj.wellsign.features.settings

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey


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

import androidx.compose.material3.HorizontalDivider

import androidx.compose.ui.text.font.FontWeight

/**
 * 短信验证码验证页面
 */
@Composable
fun SignPasswordSmsCodeAuthScreen(
    backStack: NavBackStack<NavKey>,
    model: SignPasswordSettingsModel = hiltViewModel(),
) {
    // Null means no countdown is running, so the resend label reads "获取验证码". A number is the
    // seconds left before a resend.
    var countDown by remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    // This is a plain local, not remembered. Both effects below are keyed on Unit, so both capture
    // the variable from the first composition, which is how onDispose reaches the job launched
    // there.
    var countDownJob: Job? = null

    // Keyed on Unit, so the effect flow is collected once for the life of the screen, not again on
    // each recomposition.
    LaunchedEffect(Unit) {
        model.effect.collect {
            when (it) {
                is SignPasswordSettingsEffect.Back -> {
                    backStack.removeLastOrNull()
                }

                is SignPasswordSettingsEffect.SendSmsCodeCountdownStart -> {
                    // Cancelling the previous job first means a second start effect restarts from
                    // 300 and leaves only one loop writing countDown.
                    countDownJob?.cancel()
                    countDownJob = scope.launch {
                        // 每秒递减，归零时置空以恢复“获取验证码”
                        for (second in 300 downTo 0) {
                            countDown = if (second <= 0) null else second
                            delay(1000)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    // Stops a running countdown when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            countDownJob?.cancel()
        }
    }
    // With no stored user, nothing is drawn. The effects above are already registered and keep
    // running.
    val user = UserInfoManager.getUserInfo() ?: return

    // The lambdas map UI events to intents, to a push of the fallback destination with the SMS
    // code variant, and to a plain pop for the back arrow.
    SignPasswordSmsCodeAuthContent(
        user,
        countDown,
        { model.sendIntent(SignPasswordSettingsIntent.SendVerificationCode(it)) },
        { model.sendIntent(SignPasswordSettingsIntent.SmsCodeRealNameSignAuth(it)) },
        { backStack.add(SettingsNavKey.VerificationCodeFallbacks(VerificationCodeFallback.SmsCode)) },
        { backStack.removeLastOrNull() })
}

/**
 * Stateless about the countdown: it only renders the value it is given and reports events through
 * callbacks. Every parameter but back has a default, so it can be called with just back.
 */
@Composable
fun SignPasswordSmsCodeAuthContent(
    user: UserInfo = UserInfo(),
    countDown: Int? = null,
    sendVerificationCode: (value: SendVerificationCodeRequest) -> Unit = {},
    sendSmsCodeRealNameSignAuth: (value: String) -> Unit = {},
    sendVerificationCodeFallback: () -> Unit = {},
    back: () -> Unit,
) {

    var showSlideVierifyDialog by remember { mutableStateOf(false) }
    // This is the text field state for the entered code, separate from the view model in the
    // screen above.
    val model = rememberTextFieldState()
    val focusManager = LocalFocusManager.current
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = back, title = "安全认证"
        )
    ) {
        Text(
            "为了您的账号安全请输入验证码",
            modifier = Modifier
                .padding(start = 12.dp, top = 32.dp, bottom = 13.dp),
            color = Theme.getColor().secondaryText,
            style = Theme.getTypography().fontSize16
        )
        Column(modifier = Modifier.background(Color.White).padding(horizontal = 12.dp)) {
            Text(
                "手机号码",
                modifier = Modifier.padding(top = 12.dp),
                color = Theme.getColor().primaryText,
                lineHeight = 24.sp,
                style = Theme.getTypography().fontSize17,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Shows the phone through encryptPhoneNumber, or an empty string when the phone is
                // null.
                Text(
                    user.phone?.encryptPhoneNumber() ?: "",
                    color = Theme.getColor().primaryText,
                    style = Theme.getTypography().fontSize17
                )
            }
            HorizontalDivider(
                color = Theme.getColor().border, thickness = 0.5.dp
            )
            Text(
                "短信验证码",
                modifier = Modifier.padding(top = 12.dp),
                color = Theme.getColor().primaryText,
                lineHeight = 24.sp,
                style = Theme.getTypography().fontSize17,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoreTextField(
                    Modifier
                        .weight(1.0f)
                        .height(56.dp),
                    model,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    placeholder = "输入短信验证码",
                )
                // A click only opens the slide dialog. The countdown value does not change this
                // handler, so the request itself is sent from the dialog callback below.
                Box(
                    modifier = Modifier
                        .padding(start = 48.dp)
                        .fillMaxHeight()
                        .ofButton(onClick = { showSlideVierifyDialog = true }),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // For example, countDown = 42 gives "42秒重发" at half alpha. Null gives "获取验证码"
                    // at full alpha.
                    Text(
                        text = if (countDown == null) "获取验证码"
                        else "${countDown}秒重发",
                        color = Theme.getColor().primary.copy(alpha = if (countDown == null) 1.0f else 0.5f),
                        fontWeight = FontWeight.Medium,
                        style = Theme.getTypography().fontSize17
                    )
                }
            }
        }
        // The button turns on once six or more characters are entered. Focus is cleared before the
        // code is sent, so the keyboard closes on submit.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 64.dp)
                .size(320.dp, 54.dp)
                .ofButton(
                    Theme.getButton().primary,
                    enabled = model.text.length >= 6,
                    onClick = {
                        focusManager.clearFocus()
                        sendSmsCodeRealNameSignAuth(model.text.toString())
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "验证",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.getTypography().fontSize20
            )
        }
        // Opens the fallback route given by the screen, which is the SMS code variant of
        // VerificationCodeFallback.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .ofButton(onClick = sendVerificationCodeFallback),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "收不到短信验证码？",
                color = Color(0xFF576895),
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                style = Theme.getTypography().fontSize17
            )
        }
    }
    // The dialog sits outside ScaffoldScreen and is shown only while the flag is true.
    SlideVerifyDialog(
        showSlideVierifyDialog,
        {
            // The dialog's result becomes slideContent, and the request type is fixed to
            // RealNameSign. A null phone is sent as an empty string. This callback does not clear
            // the flag.
            sendVerificationCode(
                SendVerificationCodeRequest(
                    user.phone ?: "",
                    type = Verification.Obtain.RealNameSign.type,
                    slideContent = it
                )
            )
        }, {
            // Only this callback hides the dialog.
            showSlideVierifyDialog = false
        })
}
