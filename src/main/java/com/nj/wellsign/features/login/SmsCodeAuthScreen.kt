/*
 * Builds the SMS-code login screen, with a phone field, a code field and an optional password
 * field over a legal-agreements checkbox and a login button. The send-code button first opens a
 * slide-verification dialog, and that dialog's result asks the view model to send the code. The
 * login button calls viewModel.login with a LoginMethod.SmsCode; if the agreements are unchecked,
 * it raises a consent sheet instead, and confirming the sheet ticks the box and logs in the same
 * way. Field text and the dialog and checkbox flags live in remembered local state, while the
 * resend countdown and the dialog and sheet flags come through uiState and
 * viewModel.updateUiState.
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
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The caller supplies uiState and viewModel, decides whether the inactive-user notice shows, and
 * handles both the back press and the "no SMS received" fallback.
 */
@Composable
fun SmsCodeAuthScreen(
    uiState: LoginUiState,
    viewModel: LoginViewModel,
    showInactiveUserNotice: Boolean = false,
    onCodeFallback: () -> Unit,
    onBack: () -> Unit = {},
) {
    // This flag is set only by the send-code button and cleared only through the dialog's
    // onDismiss callback.
    var slideVerifyVisible by remember { mutableStateOf(false) }
    // The consent lives only in this composable's remembered state, not in uiState. The checkbox
    // toggles it and confirming the consent sheet sets it.
    var agreementChecked by remember { mutableStateOf(false) }
    // These field states are declared outside the scaffold content so that the dialog and sheet
    // callbacks at the bottom read the same text the user typed.
    val phoneState = rememberTextFieldState()
    val codeState = rememberTextFieldState()
    val passwordState = rememberTextFieldState()

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "手机号码登录"),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Theme.color.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (showInactiveUserNotice) {
                InactiveUserNotice()
            }

            Column(modifier = Modifier.background(Color.White)) {
                LoginFieldLabel(text = "手机号码")
                CoreTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    state = phoneState,
                    textStyle = LoginDefaults.inputTextStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    placeholder = "输入手机号码",
                )
                HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel(text = "短信验证码")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CoreTextField(
                        modifier = Modifier.weight(1f),
                        state = codeState,
                        textStyle = LoginDefaults.inputTextStyle,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        placeholder = "输入短信验证码",
                    )
                    // Both values are recomputed on every recomposition. A null countdown means no
                    // resend timer is running, so sending needs a valid phone number and no active
                    // countdown.
                    val hasPhone = phoneState.text.toString().isValidPhoneNumber()
                    val canSendCode = hasPhone && uiState.sendLoginSmsCodeCountDown == null
                    Box(
                        modifier = Modifier
                            .ofButton(
                                enabled = canSendCode,
                                onClick = { slideVerifyVisible = true },
                            )
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = when {
                                // For example, a countdown of 42 shows "42秒重发" and, because
                                // canSendCode is false, the label is drawn at half alpha and the
                                // button is disabled.
                                uiState.sendLoginSmsCodeCountDown == null -> "获取验证码"
                                else -> "${uiState.sendLoginSmsCodeCountDown}秒重发"
                            },
                            color = Theme.color.primary.copy(alpha = if (canSendCode) 1f else 0.5f),
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize17,
                        )
                    }
                }
                HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)

                LoginFieldLabel(
                    text = "密码",
                    trailingIcon = {
                        LoginDefaults.LabelTail {
                            // The SmsCodeAuth key stored here is what PasswordTipsDialog at the
                            // end of this function receives through uiState.
                            viewModel.updateUiState { copy(showPasswordTipsDialog = LoginNavKey.SmsCodeAuth()) }
                        }
                    },
                )
                PasswordTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 12.dp),
                    state = passwordState,
                    textStyle = LoginDefaults.inputTextStyle,
                    placeholder = "输入登录密码（可选）",
                )
            }

            LegalAgreements(
                modifier = Modifier.padding(top = 26.dp),
                checked = agreementChecked,
                onCheckboxClick = { agreementChecked = !agreementChecked },
            )

            // The button is enabled only for a valid phone number and a code of at least 4
            // characters, so a code of "123" keeps it disabled. The agreement is not part of this
            // check and is handled in onClick instead.
            LoginPrimaryButton(
                text = "登录",
                modifier = Modifier.padding(top = 74.dp),
                enabled = phoneState.text.toString()
                    .isValidPhoneNumber() && codeState.text.length >= 4,
                onClick = {
                    if (agreementChecked) {
                        // The password text is passed even when empty, since the field is
                        // optional.
                        viewModel.login(
                            LoginMethod.SmsCode(
                                phone = phoneState.text.toString(),
                                smsCode = codeState.text.toString(),
                                password = passwordState.text.toString(),
                            ),
                        )
                    } else {
                        // Agreements not accepted yet: ask for consent first.
                        viewModel.updateUiState { copy(showLegalAgreementsConsentSheet = true) }
                    }
                },
            )
            // The screen does no fallback handling itself and hands the click straight to the
            // caller.
            LoginSecondaryTextButton(
                text = "收不到短信验证码？",
                modifier = Modifier.padding(top = 24.dp),
                onClick = onCodeFallback,
            )
        }
    }

    // This dialog and the two overlays below are composed after ScaffoldScreen, at the top level
    // of this function, rather than inside the scrolling column.
    PasswordTipsDialog(uiState, viewModel)

    // The phone text is read when verification completes, not when the dialog opened, so any edit
    // made in between is what gets sent. The Verification.Obtain.SmsCodeAuth value tells
    // sendVerificationCode which flow requested the code.
    SlideVerifyDialog(
        visible = slideVerifyVisible,
        onVerify = { verifyData ->
            viewModel.sendVerificationCode(
                phone = phoneState.text.toString(),
                slideContent = verifyData,
                verification = Verification.Obtain.SmsCodeAuth,
            )
        },
        onDismiss = { slideVerifyVisible = false },
    )

    // On this screen the sheet's flag is set only from the login button's click, which already
    // required a valid phone and code. This login call builds the same SmsCode as the button's, so
    // changes to one must be mirrored in the other.
    LegalAgreementsConsentSheet(
        uiState = uiState,
        viewModel = viewModel,
        onConfirm = {
            agreementChecked = true
            viewModel.login(
                LoginMethod.SmsCode(
                    phone = phoneState.text.toString(),
                    smsCode = codeState.text.toString(),
                    password = passwordState.text.toString(),
                ),
            )
        },
    )
}
