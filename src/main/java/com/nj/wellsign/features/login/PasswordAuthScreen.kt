/*
 * Shows a login form that takes a phone number or email plus a password and logs in through
 * LoginViewModel. The two text fields and the terms checkbox live in local remembered state, while
 * LoginUiState is passed only to the consent sheet. Tapping the login button either builds a
 * LoginMethod from the typed text and calls viewModel.login, or, if the terms are not yet agreed,
 * sets showLegalAgreementsConsentSheet through updateUiState. Confirming the sheet marks the terms
 * as agreed and runs the same login.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.PasswordTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.ui.theme.Theme

/**
 * isInactive only adds a notice above the form. The back and forgot-password callbacks default to
 * doing nothing, so the caller must supply them for navigation to happen.
 */
@Composable
fun PasswordAuthScreen(
    state: LoginUiState,
    viewModel: LoginViewModel,
    isInactive: Boolean,
    onBackClick: () -> Unit = {},
    onForgotPasswordClick: () -> Unit = {},
) {
    val accountState = rememberTextFieldState()
    val passwordState = rememberTextFieldState()
    // Agreement is kept in this composable rather than in LoginUiState, so it starts unchecked
    // again whenever the screen is freshly composed.
    var agreedToTerms by remember {
        mutableStateOf(false)
    }
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBackClick,
            title = "用户名密码登录",
        ),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Theme.color.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The notice only adds content. It does not disable any field or the login button.
                if (isInactive) {
                    InactiveUserNotice()
                }
                Column(
                    modifier = Modifier.background(color = Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    LoginFieldLabel(text = "用户名")
                    // accountState holds either a phone number or an email; which one it is gets
                    // decided only when logging in.
                    CoreTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 12.dp),
                        state = accountState,
                        textStyle = LoginDefaults.inputTextStyle,
                        placeholder = "输入手机号码或邮箱地址",
                    )
                    HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
                    LoginFieldLabel(text = "密码")
                    PasswordTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 12.dp),
                        state = passwordState,
                        textStyle = LoginDefaults.inputTextStyle,
                        placeholder = "输入登录密码",
                    )
                }
                LegalAgreements(
                    modifier = Modifier.padding(top = 26.dp),
                    checked = agreedToTerms,
                    onCheckboxClick = {
                        agreedToTerms = !agreedToTerms
                    },
                )
                val isEnable = (accountState.text.toString().isValidEmail() || accountState.text.toString().isValidPhoneNumber()) && passwordState.text.length >= 6
                LoginPrimaryButton(
                    text = "登录",
                    enabled = isEnable,
                    modifier = Modifier.padding(top = 74.dp),
                    onClick = {
                        if (agreedToTerms) {
                            // The phone check runs first, so any account text that is not a valid
                            // phone number is sent as EmailPassword. The button's enabled rule
                            // means such text has already passed isValidEmail.
                            viewModel.login(
                                if (accountState.text.toString().isValidPhoneNumber()) {
                                    LoginMethod.PhonePassword(
                                        phone = accountState.text.toString(),
                                        password = passwordState.text.toString(),
                                    )
                                } else {
                                    LoginMethod.EmailPassword(
                                        email = accountState.text.toString(),
                                        password = passwordState.text.toString(),
                                    )
                                },
                            )
                        } else {
                            // No login happens on this path. The click only raises the consent
                            // flag, and login then runs from the sheet's onConfirm.
                            viewModel.updateUiState {
                                copy(showLegalAgreementsConsentSheet = true)
                            }
                        }
                    },
                )
                // Only forwards the click; no state is read or changed here.
                LoginSecondaryTextButton(
                    text = "找回密码",
                    modifier = Modifier.padding(top = 24.dp),
                    onClick = { onForgotPasswordClick() },
                )
            }
        },
    )
    // The sheet is composed on every pass, outside the scaffold, and gets both the ui state and
    // the view model. Its onConfirm repeats the button's phone-or-email branch, so any change to
    // how LoginMethod is built must be made in both places. Setting agreedToTerms to true first
    // means later button taps log in directly, without going through the sheet.
    LegalAgreementsConsentSheet(
        uiState = state,
        viewModel = viewModel,
        onConfirm = {
            agreedToTerms = true
            viewModel.login(
                if (accountState.text.toString().isValidPhoneNumber()) {
                    LoginMethod.PhonePassword(
                        phone = accountState.text.toString(),
                        password = passwordState.text.toString(),
                    )
                } else {
                    LoginMethod.EmailPassword(
                        email = accountState.text.toString(),
                        password = passwordState.text.toString(),
                    )
                },
            )
        },
    )
}
