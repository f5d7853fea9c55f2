/*
 * Builds the body of the real-name signing authentication card from uiState, and changes that
 * state only through the view model. A header holds a close button that calls onClose and a
 * centred title. Below it, authType picks the password, SMS-code or biometric input, and a bottom
 * row of buttons switches authType by rewriting the state with updateUiState. Password and SMS
 * completion go through the model, which passes its string on to onResult. Biometric success calls
 * onResult directly, and biometric failure only stores an error message.
 */
package com.nj.wellsign.core.component.realnamesign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/** 渲染实名签认证弹窗主体的列内容构建器。 */
internal class RealNameSignAuthCardContent(
    private val uiState: State<RealNameSignAuthUiState>,
    private val model: RealNameSignAuthViewModel,
    private val smsCodeRequestEnabled: MutableState<Boolean>,
    private val onClose: () -> Unit,
    private val onResult: (String) -> Unit,
) : @Composable (ColumnScope.() -> Unit) {

    /**
     * Each callback below is remembered against the objects it captures, so child composables get
     * stable lambdas across recompositions unless model, onResult or uiState change.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The string passed in by the content is discarded; onPasswordAuth gets a callback that
        // forwards its string unchanged to onResult.
        val passwordAuth = remember(model, onResult) {
            { _: String -> model.onPasswordAuth { onResult(it) } }
        }
        // This follows the same pattern for the SMS code: the argument is dropped, and the string
        // from onSmsCodeAuth's callback goes straight to onResult.
        val smsCodeAuth = remember(model, onResult) {
            { _: String -> model.onSmsCodeAuth { onResult(it) } }
        }
        // 生物识别通过：指纹回传 "-2"，其余回传 "-3"
        val biometricPassed = remember(onResult, uiState) {
            { onResult(if (uiState.value.supportedBiometric == RealNameSignAuth.Fingerprint) "-2" else "-3") }
        }
        // The lambda reads uiState.value when a failure fires, not when it is remembered, so the
        // message matches the biometric type current at that moment.
        val biometricFailed = remember(uiState, model) {
            { _: String ->
                val message = if (uiState.value.supportedBiometric == RealNameSignAuth.Fingerprint) "指纹验证失败" else "面容验证失败"
                // A failure never reaches onResult; it only copies the message into the state's
                // errorMessage.
                model.updateUiState { state -> state.copy(errorMessage = message) }
            }
        }
        val passwordCurrent = remember(model) {
            { model.updateUiState { state -> state.copy(authType = RealNameSignAuth.Password) } }
        }
        val smsCurrent = remember(model) {
            { model.updateUiState { state -> state.copy(authType = RealNameSignAuth.SmsCode) } }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp),
            ) {
                // A 32dp touch target at the start edge wraps the 24dp close icon, and a tap on it
                // only calls onClose.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterStart)
                        .ofButton {
                            onClose()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(painter = painterResource(R.drawable.ic_close_v1), contentDescription = null,
                        modifier = Modifier.size(24.dp), tint = Theme.color.basicText)
                }
                Text(text = "意愿认证", color = Theme.color.secondaryText, fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17, modifier = Modifier.align(Alignment.Center))
            }
            // Password and SmsCode have their own content, and any other authType falls to the
            // biometric branch, which requires supportedBiometric to be non-null.
            when (uiState.value.authType) {
                RealNameSignAuth.Password -> PasswordContent(
                    passwordTextState = uiState.value.passwordTextState,
                    onDone = passwordAuth,
                )
                // Resend does not request a code here; it only sets the shared
                // smsCodeRequestEnabled flag to true for whoever holds it.
                RealNameSignAuth.SmsCode -> SmsCodeContent(
                    smsCodeTextState = uiState.value.smsCodeTextState,
                    countDown = uiState.value.countDown,
                    onResendSmsCode = {
                        smsCodeRequestEnabled.value = true
                    },
                    onDone = smsCodeAuth,
                )
                else -> BiometricContent(
                    uiState.value.supportedBiometric!!,
                    biometricPassed,
                    biometricFailed,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each button receives the current authType along with the method it switches to.
                RealNameSignAuthButton(
                    auth = RealNameSignAuth.Password,
                    currentAuth = uiState.value.authType,
                    onClick = passwordCurrent,
                )
                // The biometric button appears only when the state reports a supported biometric,
                // and it sits between the password and SMS buttons.
                uiState.value.supportedBiometric?.also {
                    // Unlike the other switch handlers, this click lambda is rebuilt on each
                    // composition and re-reads supportedBiometric at click time.
                    RealNameSignAuthButton(
                        auth = it,
                        currentAuth = uiState.value.authType,
                        onClick = {
                            model.updateUiState { state -> state.copy(authType = uiState.value.supportedBiometric!!) }
                        },
                    )
                }
                RealNameSignAuthButton(
                    auth = RealNameSignAuth.SmsCode,
                    currentAuth = uiState.value.authType,
                    onClick = smsCurrent
                )
            }
        }
    }
}
