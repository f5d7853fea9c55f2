/*
 * Drives an email verification screen in three scenes: linking a new address, unlinking the
 * current one, and relinking, which first verifies the current address and then switches to
 * linking. LinkEmailScreen owns the current scene, forwards user actions to AccountLinkViewModel
 * as intents and reacts to its one-shot effects by navigating or changing scene. LinkEmailContent
 * holds the two text fields and gates code sending behind a slide check. The expected order is:
 * slide check, send-code intent, a countdown reported back through the UI state, then a submit
 * carrying address and code.
 */
package com.nj.wellsign.features.settings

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.input.clearText
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.isValidEmail
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import com.nj.wellsign.features.login.VerificationCodeFallback
import com.nj.wellsign.features.ui.theme.Theme

@Composable
private fun LinkEmailContent(
    scene: LinkScene = LinkScene.Relink,
    state: AccountLinkUiState = AccountLinkUiState(),
    onLinkAccount: (LinkMethod) -> Unit = {},
    onUnlinkAccount: (UnlinkMethod) -> Unit = {},
    onSendCode: (SendVerificationCodeRequest) -> Unit = {},
    onNoCodeClick: () -> Unit = {},
    onBack: () -> Unit = {},
    onDispose: () -> Unit = {},
) {
    // Both field states outlive recomposition and are not keyed on scene, so the scene effect
    // below has to reset them itself.
    val emailState = rememberTextFieldState()
    val verificationCodeState = rememberTextFieldState()
    var showSlideVerifyDialog by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Keyed only on scene, so the prefill reads userInfo as it is when a scene starts and does not
    // follow later changes to the state. When Relink turns into Link, both fields are cleared so a
    // new address and a new code must be entered.
    LaunchedEffect(scene) {
        when (scene) {
            is LinkScene.Link -> {
                emailState.clearText()
                verificationCodeState.clearText()
            }

            is LinkScene.Unlink, LinkScene.Relink -> emailState.setTextAndPlaceCursorAtEnd(state.userInfo?.email.orEmpty())
        }
    }
    // Keyed on Unit, so the cleanup runs once, when the content leaves composition: fields are
    // wiped and the Dispose intent reaches the view model.
    DisposableEffect(Unit) {
        onDispose {
            emailState.clearText()
            verificationCodeState.clearText()
            onDispose()
        }
    }
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = if (scene is LinkScene.Link) "绑定邮箱" else "安全认证"
        )
    ) {
        // The security prompt appears only in the Unlink and Relink scenes, where an address
        // already on the account is being verified.
        if (scene !is LinkScene.Link) {
            Text(
                text = "为了您的账号安全请输入验证码",
                style = Theme.typography.fontSize16,
                color = Theme.color.secondaryText,
                modifier = Modifier.padding(start = 12.dp, top = 32.dp, bottom = 13.dp)
            )
        }

        Column(modifier = Modifier
            .background(Color.White)
            .padding(horizontal = 12.dp)) {
            Text(
                text = "邮件地址",
                style = Theme.typography.fontSize17,
                color = Theme.color.primaryText,
                lineHeight = 24.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Editable only while linking a new address; otherwise the stored address is shown
            CoreTextField(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                state = emailState,
                enabled = scene is LinkScene.Link,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                outputTransformation = OutputTransformation {
                    // The transformation changes only the displayed text; emailState keeps the raw
                    // address, and that raw value is what the send and submit actions read.
                    val address = emailState.text.toString()
                    // Applied only to prefilled, non-editable addresses that pass isValidEmail;
                    // the whole visible range, from 0 to length, is replaced with
                    // fixEmailAddress's result.
                    if (scene !is LinkScene.Link && address.isValidEmail()) {
                        replace(0, this.length, address.fixEmailAddress())
                    }
                },
                placeholder = "输入邮件地址"
            )
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Theme.color.border
            )
            Text(
                text = "邮件验证码",
                style = Theme.typography.fontSize17,
                color = Theme.color.primaryText,
                lineHeight = 24.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoreTextField(
                    Modifier
                        .weight(1f)
                        .height(56.dp),
                    verificationCodeState,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    placeholder = "输入验证码"
                )
                // A null countDown means no resend wait is running. With a valid address and
                // countDown == null the send link is active at full opacity; otherwise it is
                // disabled, drawn at 0.5 alpha, and shows the remaining seconds.
                val isValed = emailState.text.toString().isValidEmail()
                val countDown = state.sendEmailCodeCountDown
                Box(
                    modifier = Modifier
                        .padding(start = 48.dp)
                        .fillMaxHeight()
                        .ofButton(
                            enabled = isValed && countDown == null,
                            onClick = {
                                focusManager.clearFocus()
                                showSlideVerifyDialog = true
                            }),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = if (countDown == null) "获取验证码" else "${countDown}秒重发",
                        style = Theme.typography.fontSize17,
                        color = Theme.color.primary.copy(if (isValed && countDown == null) 1f else 0.5f),
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
        // Submit requires a valid address and at least 6 code characters; for example, a
        // 5-character code keeps it disabled. No upper bound is checked here.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 64.dp)
                .size(320.dp, 54.dp)
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = emailState.text.toString().isValidEmail() && verificationCodeState.text.length >= 6,
                    onClick = {
                        focusManager.clearFocus()
                        val address = emailState.text.toString()
                        val code = verificationCodeState.text.toString()
                        when (scene) {
                            is LinkScene.Link -> onLinkAccount(LinkMethod.Email(address, code))
                            is LinkScene.Unlink -> onUnlinkAccount(UnlinkMethod.Email(address, code, 1))
                            is LinkScene.Relink -> onUnlinkAccount(UnlinkMethod.Email(address, code, 2))
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (scene is LinkScene.Link) "绑定" else "验证",
                style = Theme.typography.fontSize20,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // This link opens the email-code fallback screen; it takes no input from the fields.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .ofButton(onClick = onNoCodeClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "收不到邮件验证码",
                style = Theme.typography.fontSize17,
                color = Color(0xFF576895),
                fontWeight = FontWeight.Normal,
            )
        }
    }

    // The dialog sits outside the scaffold and is driven only by showSlideVerifyDialog. Its token
    // becomes slideContent, and Relink requests the UnlinkEmail code type because it first proves
    // ownership of the current address.
    com.nj.wellsign.features.common.SlideVerifyDialog(
        visible = showSlideVerifyDialog,
        onDismiss = { showSlideVerifyDialog = false },
        onVerify = { token ->
            onSendCode(
                SendVerificationCodeRequest(
                    email = emailState.text.toString(),
                    type = when (scene) {
                        is LinkScene.Link -> Verification.Obtain.LinkEmail.type
                        is LinkScene.Unlink -> Verification.Obtain.UnlinkEmail.type
                        is LinkScene.Relink -> Verification.Obtain.UnlinkEmail.type
                    },
                    slideContent = token
                )
            )
        }
    )
}

/**
 * Hosts LinkEmailContent for one navigation entry. It keeps the scene as local state starting from
 * the scene argument, collects model.uiState with lifecycle awareness and turns view-model effects
 * into back-stack edits or a scene switch; every callback passed down becomes either an intent or
 * a back-stack change.
 */
@Composable
fun LinkEmailScreen(
    scene: LinkScene = LinkScene.Link,
    backStack: NavBackStack<NavKey>,
    model: AccountLinkViewModel = hiltViewModel(),
) {
    // This local state shadows the parameter and is seeded once, so a later change to the argument
    // is ignored; only RelinkConfirmed changes the scene afterwards.
    var scene by remember { mutableStateOf(scene) }
    val state by model.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) {
        // Collection lasts as long as this screen is composed. Effects other than the three
        // handled here are ignored.
        model.effect.collect { action ->
            when (action) {
                is AccountLinkEffect.Back -> {
                    // removeIf drops every matching entry, so both the linked-account settings
                    // screen and this screen leave the stack together.
                    backStack.removeIf { key -> key is SettingsNavKey.LinkedAccountSettings || key is SettingsNavKey.LinkEmail }
                }
                is AccountLinkEffect.LinkFailed -> backStack.add(SettingsNavKey.LinkFailed(LinkFailure.Email))
                is AccountLinkEffect.RelinkConfirmed -> scene = LinkScene.Link
                else -> {}
            }
        }
    }
    LinkEmailContent(
        scene = scene,
        state = state,
        onLinkAccount = { method -> model.sendIntent(AccountLinkIntent.LinkAccount(method)) },
        onUnlinkAccount = { method -> model.sendIntent(AccountLinkIntent.UnlinkAccount(method)) },
        onSendCode = { request -> model.sendIntent(AccountLinkIntent.SendVerificationCode(request)) },
        onNoCodeClick = { backStack.add(SettingsNavKey.VerificationCodeFallbacks(VerificationCodeFallback.EmailCode)) },
        onBack = { backStack.removeLastOrNull() },
        onDispose = { model.sendIntent(AccountLinkIntent.Dispose) },
    )
}
