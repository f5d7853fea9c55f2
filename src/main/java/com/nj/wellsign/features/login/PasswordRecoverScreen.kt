/*
 * Builds the password-recovery form with three remembered text states: a user-name field that
 * takes a phone number or e-mail, a verification-code field with a send button, and a new-password
 * field. Sending a code first opens a slide-verification dialog. The dialog's callback picks SMS
 * or e-mail from the user-name text and asks the view model to send it. The view model's countdown
 * in uiState blocks resending until it clears. Submitting builds an SmsCode or EmailCode recover
 * method from the same fields and passes onBack as the success callback.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun PasswordRecoverScreen(
    uiState: LoginUiState,
    viewModel: LoginViewModel,
    onBack: () -> Unit = {},
) {
    // These states hold the typed text across recompositions. phone holds the user name, which may
    // be either a phone number or an e-mail address.
    val phone = rememberTextFieldState()
    val code = rememberTextFieldState()
    val password = rememberTextFieldState()
    // Controls whether the slide-verification dialog is shown. Only the send-code button sets it
    // to true, and only the dialog's dismiss callback sets it back to false.
    var showVerifyDialog by remember { mutableStateOf(false) }

    // The top bar's back navigation and the success path of submission both end in onBack.
    val titleBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBack, title = "找回密码")
    ScaffoldScreen(topBar = titleBar) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.color.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LoginFieldLabel(text = "用户名")
                CoreTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    state = phone,
                    textStyle = LoginDefaults.inputTextStyle,
                    placeholder = "输入手机号码和邮箱"
                )
                Divider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel(text = "验证码")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(48.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CoreTextField(
                        modifier = Modifier.weight(1f),
                        state = code,
                        textStyle = LoginDefaults.inputTextStyle,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        placeholder = "输入验证码"
                    )
                    // Sending is allowed only when the user name validates as an e-mail or phone
                    // number and no resend countdown is running. A non-null countdown means a code
                    // was requested recently.
                    val canSend =
                        (phone.text.toString().isValidEmail() || phone.text.toString().isValidPhoneNumber())
                                && uiState.sendRecoverVerifyCodeCountDown == null
                    Box(
                        modifier = Modifier
                            .ofButton(
                                onClick = { showVerifyDialog = true },
                                enabled = canSend,
                            )
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // While a countdown runs, the label shows the remaining seconds followed
                        // by a resend suffix; for example, 42 shows 42 and the suffix. When the
                        // countdown is null, it shows the request label instead.
                        Text(
                            text = uiState.sendRecoverVerifyCodeCountDown?.let { "${it}秒重发" }
                                ?: "获取验证码",
                            color = Theme.color.primary.copy(
                                alpha = if ((phone.text.toString().isValidEmail() || phone.text.toString().isValidPhoneNumber(
                                        
                                    )).not() || uiState.sendRecoverVerifyCodeCountDown != null
                                ) {
                                    0.5f
                                } else {
                                    1f
                                }
                            ),
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize17
                        )
                    }
                }
                Divider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel(text = "密码")
                PasswordTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    textStyle = LoginDefaults.inputTextStyle,
                    state = password,
                    placeholder = "输入新密码"
                )
            }

            // Submitting needs a valid user name, a code of at least 4 characters and a password
            // of at least 6. For example, code "123" with password "abcdef" keeps the button
            // disabled, while code "1234" enables it.
            val canSubmit =
                (phone.text.toString().isValidEmail() || phone.text.toString().isValidPhoneNumber())
                        && code.text.length >= 4
                        && password.text.length >= 6

            // Placed 74dp below the white card. Its click handler only runs when canSubmit holds.
            LoginPrimaryButton(
                text = "提交",
                modifier = Modifier.padding(top = 74.dp),
                enabled = canSubmit,
                onClick = {
                    if (phone.text.toString().isValidPhoneNumber()) {
                        viewModel.recoverPassword(
                            RecoverMethod.SmsCode(
                                phone.text.toString(),
                                code.text.toString(),
                                password.text.toString()
                            ),
                            onSuccess = onBack,
                        )
                    } else if (phone.text.toString().isValidEmail()) {
                        viewModel.recoverPassword(
                            RecoverMethod.EmailCode(
                                phone.text.toString(),
                                code.text.toString(),
                                password.text.toString()
                            ),
                            onSuccess = onBack
                        )
                    }
                }
            )
        }

    }

    // Visibility follows showVerifyDialog. The middle lambda receives the slide-check content and
    // requests the code, and the last lambda clears the flag.
    SlideVerifyDialog(
        showVerifyDialog,
        { slideContent ->
            // SMS when the user name is a phone number, otherwise e-mail
            val obtain = if (phone.text.toString().isValidPhoneNumber()) {
                Verification.Obtain.SmsCodePasswordRecover
            } else {
                Verification.Obtain.EmailCodePasswordRecover
            }
            // Both values read the same text. Each one is passed only if it validates as its own
            // kind and is null otherwise, so usually just one reaches sendVerificationCode, along
            // with the matching obtain type.
            val phoneNumber = phone.text.toString()
            val email = phone.text.toString()
            viewModel.sendVerificationCode(
                if (phoneNumber.isValidPhoneNumber()) phoneNumber else null,
                if (email.isValidEmail()) email else null,
                slideContent,
                obtain
            )
        },
        { showVerifyDialog = false }
    )

}
