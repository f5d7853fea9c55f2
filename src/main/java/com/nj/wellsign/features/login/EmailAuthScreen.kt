/*
 * Builds an email sign-in form. The three text fields are remembered locally, while the resend
 * countdown, dialog flags and login action come through uiState and the LoginViewModel. Tapping
 * the send button only sets sendCode, which opens the slide verification dialog. Its token is then
 * passed with the typed email to sendVerificationCode, and dismissing the dialog resets the flag.
 * Tapping the login button checks the local agreed flag: if it is unset, the view model is asked
 * to show the consent sheet, and confirming that sheet sets agreed and logs in with the same three
 * field values.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.unit.sp
import com.jallavio.framework.ktx.isValidEmail
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun EmailAuthScreen(
    uiState: LoginUiState, viewModel: LoginViewModel, onCodeFallback: () -> Unit, onBack: () -> Unit = {},
) {
    // Field states live in composition rather than in the view model, and every callback below
    // reads their text when it runs, so a click always uses what is currently typed.
    val emailState = rememberTextFieldState()
    val codeState = rememberTextFieldState()
    val passwordState = rememberTextFieldState()
    // agreed mirrors the agreement checkbox and gates login. sendCode controls whether the slide
    // verification dialog is shown and starts false, so nothing opens on first entry.
    var agreed by remember { mutableStateOf(false) }
    var sendCode by remember { mutableStateOf(false) }

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "邮箱登录"),
    ) {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).background(color = Theme.color.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(Modifier.background(Color.White)) {
                LoginFieldLabel("邮件地址")

                CoreTextField(
                    Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
                    emailState,
                    textStyle = LoginDefaults.inputTextStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    placeholder = "输入邮件地址",
                )
                HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel("邮件验证码")
                Row(
                    Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CoreTextField(
                        Modifier.weight(1f),
                        codeState,
                        textStyle = LoginDefaults.inputTextStyle,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        placeholder = "输入邮件验证码",
                    )
                    // Sending is enabled only while the email passes isValidEmail and
                    // sendLoginEmailCodeCountDown is null. A non-null value blocks resending and
                    // is shown in the label, so a value of 42 produces the 42-second resend text.
                    Box(
                        Modifier.ofButton(
                            enabled = emailState.text.toString().isValidEmail() && uiState.sendLoginEmailCodeCountDown == null,
                            onClick = { sendCode = true },
                        ).fillMaxHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The alpha repeats the button's enabled condition, so a disabled button
                        // draws its label at 0.5 opacity and an enabled one at 1.
                        Text(
                            text = if (uiState.sendLoginEmailCodeCountDown == null) "发送验证码"
                            else "${uiState.sendLoginEmailCodeCountDown}秒重发",
                            color = Color(0xFF576B95).copy(
                                alpha = if (emailState.text.toString().isValidEmail() && uiState.sendLoginEmailCodeCountDown == null) 1f else 0.5f
                            ),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel("密码") {
                    LoginDefaults.LabelTail {
                        // Opening the password tips is a state change in the view model rather
                        // than a local flag. It stores LoginNavKey.EmailCodeAuth, and uiState is
                        // then handed to PasswordTipsDialog below.
                        viewModel.updateUiState {
                            copy(showPasswordTipsDialog = LoginNavKey.EmailCodeAuth)
                        }
                    }
                }
                PasswordTextField(
                    Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
                    passwordState,
                    textStyle = LoginDefaults.inputTextStyle,
                    placeholder = "输入登录密码（可选）",
                )
            }

            LegalAgreements(
                checked = agreed,
                onCheckboxClick = { agreed = !agreed },
                modifier = Modifier.padding(top = 26.dp)
            )

            // The button is enabled by a valid email plus a code of at least six characters. The
            // password is not checked, so an empty field is passed as an empty string.
            LoginPrimaryButton(
                "登录",
                Modifier.padding(top = 74.dp),
                emailState.text.toString().isValidEmail() && codeState.text.length >= 6,
                {
                    // Without agreement, login is not called here. The tap only raises
                    // showLegalAgreementsConsentSheet, and login happens if that sheet is
                    // confirmed.
                    if (agreed) viewModel.login(
                        LoginMethod.EmailCode(
                            emailState.text.toString(),
                            codeState.text.toString(),
                            passwordState.text.toString()
                        )
                    )
                    else viewModel.updateUiState { copy(showLegalAgreementsConsentSheet = true) }
                }
            )

            LoginSecondaryTextButton(
                "收不到邮件验证码？",
                Modifier.padding(top = 24.dp),
                onCodeFallback,
            )
        }
    }

    // These dialogs are composed after the scaffold rather than inside the form column. The slide
    // dialog is driven by sendCode; the tips dialog and consent sheet receive uiState and the view
    // model.
    PasswordTipsDialog(uiState, viewModel)

    /** 滑动验证弹窗 */
    SlideVerifyDialog(
        sendCode,
        { token ->
            viewModel.sendVerificationCode(
                email = emailState.text.toString(),
                slideContent = token,
                verification = Verification.Obtain.EmailCodeAuth,
            )
        },
        { sendCode = false },
    )

    /**
     * 协议二次确认弹窗
     */
    LegalAgreementsConsentSheet(uiState, viewModel) {
        // Confirming the sheet sets agreed before logging in, so later taps on the login button
        // skip the sheet. The login uses the same email, code and password values as the direct
        // path.
        agreed = true;viewModel.login(
        LoginMethod.EmailCode(
            emailState.text.toString(), codeState.text.toString(), passwordState.text.toString()
        )
    )
    }
}
