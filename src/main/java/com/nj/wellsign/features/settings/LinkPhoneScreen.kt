/*
 * Lets the user bind a phone number, or prove ownership of the current one before unbinding or
 * rebinding it, by entering a phone number and an SMS code. LinkPhoneScreen connects to
 * AccountLinkViewModel: it collects uiState, turns one-shot effects into back-stack changes, and
 * maps the content callbacks to AccountLinkIntent values. LinkPhoneContent owns the two text field
 * states. Its get-code button opens SlideVerifyDialog, whose result becomes a
 * SendVerificationCodeRequest, and its confirm button sends a LinkMethod or an UnlinkMethod
 * depending on the scene. When the content leaves composition, both fields are cleared and a
 * Dispose intent is sent.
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
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.encryptPhoneNumber
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import com.nj.wellsign.features.login.VerificationCodeFallback
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 绑定 / 解绑手机号
 * */
@Composable
fun LinkPhoneScreen(
    scene: LinkScene = LinkScene.Link,
    backStack: NavBackStack<NavKey>,
    model: AccountLinkViewModel = hiltViewModel(),
) {
    // The account's userInfo and the resend countdown shown below both come from this state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The remember has no key, so a later recomposition with a different scene argument keeps the
    // current value. Only the RelinkConfirmed effect changes it.
    var linkScene by remember { mutableStateOf(scene) }

    // Collected once for the whole screen. Back pops both the linked-account settings and this
    // screen, and LinkFailed always opens the failure screen with LinkFailure.Phone.
    // RelinkConfirmed switches the local scene to Link, which re-runs the scene effect in
    // LinkPhoneContent and clears both fields for a new number.
    LaunchedEffect(Unit) {
        model.effect.collect { effect ->
            when (effect) {
                is AccountLinkEffect.Back -> backStack.removeIf { it is SettingsNavKey.LinkedAccountSettings || it is SettingsNavKey.LinkPhone }
                is AccountLinkEffect.LinkFailed -> backStack.add(SettingsNavKey.LinkFailed(LinkFailure.Phone))
                is AccountLinkEffect.DataPayAuthenticate -> backStack.add(
                    SettingsNavKey.DataPayAuthenticate(
                        effect.url
                    )
                )

                is AccountLinkEffect.RelinkConfirmed -> linkScene = LinkScene.Link
            }
        }
    }

    LinkPhoneContent(
        scene = linkScene,
        state = uiState,
        onLinkMethod = { model.sendIntent(AccountLinkIntent.LinkAccount(method = it)) },
        onUnlinkMethod = { model.sendIntent(AccountLinkIntent.UnlinkAccount(it)) },
        onSendCode = { model.sendIntent(AccountLinkIntent.SendVerificationCode(request = it)) },
        onRelink = {
            if (uiState.userInfo?.personRealNameStatus == 4) {
                // Taken only when userInfo is present and its personRealNameStatus is 4. The view
                // model handles this case instead of the screen navigating.
                model.sendIntent(AccountLinkIntent.RequestRealNameAuth)
            } else {
                // Taken for any other status, and also when userInfo is null, because the
                // null-safe comparison is then false.
                backStack.add(SettingsNavKey.LinkPhoneAuthentication)
            }
        },
        onSmsCodeFallback = { backStack.add(SettingsNavKey.VerificationCodeFallbacks(VerificationCodeFallback.SmsCode)) },
        onBack = { backStack.removeLast() },
        onDispose = { model.sendIntent(AccountLinkIntent.Dispose) }
    )
}

/**
 * Holds no view-model reference. Apart from the local field states and the dialog flag, every
 * outcome leaves through the callbacks, and the defaults let it be called with no arguments.
 */
@Composable
private fun LinkPhoneContent(
    scene: LinkScene = LinkScene.Relink,
    state: AccountLinkUiState = AccountLinkUiState(),
    onLinkMethod: (LinkMethod) -> Unit = {},
    onUnlinkMethod: (UnlinkMethod) -> Unit = {},
    onSendCode: (SendVerificationCodeRequest) -> Unit = {},
    onRelink: () -> Unit = {},
    onSmsCodeFallback: () -> Unit = {},
    onBack: () -> Unit = {},
    onDispose: () -> Unit = {},
) {
    // Set to true by the get-code button. It returns to false only through the dialog's onDismiss,
    // never after a verify.
    var showSlideVerify by remember { mutableStateOf(false) }

    // 手机号输入框状态
    val phoneTextFieldState = rememberTextFieldState()
    // 短信验证码输入框状态
    val smsCodeTextFieldState = rememberTextFieldState()

    // Keyed on scene and, outside Link, on the account phone, so it re-runs when userInfo loads
    // later and fills the read-only phone field.
    LaunchedEffect(scene, if (scene is LinkScene.Link) null else state.userInfo?.phone) {
        // In Link both fields are emptied. In Unlink and Relink the phone field gets the account
        // phone, or an empty string while userInfo is null, and the SMS field is left as it is.
        when (scene) {
            is LinkScene.Link -> {
                // 清空所有内容
                phoneTextFieldState.clearText()
                // Clearing the code as well means a code typed during verification cannot be
                // carried over once RelinkConfirmed switches to Link.
                smsCodeTextFieldState.clearText()
            }

            is LinkScene.Unlink, LinkScene.Relink -> phoneTextFieldState.setTextAndPlaceCursorAtEnd(
                state.userInfo?.phone ?: ""
            )
        }
    }

    // Keyed on Unit, so it is set up once per entry into composition and is not restarted when the
    // scene changes.
    DisposableEffect(Unit) {
        onDispose {
            phoneTextFieldState.clearText()
            smsCodeTextFieldState.clearText()
            // With no argument this resolves to the onDispose parameter, not the effect scope's
            // function, so it sends AccountLinkIntent.Dispose from LinkPhoneScreen.
            onDispose()
        }
    }

    // Used to drop focus, and so the keyboard, before the slide dialog opens and before the
    // confirm action runs.
    val focusManager = LocalFocusManager.current

    // The title depends on the scene. Link shows the binding title, and both Unlink and Relink
    // share the security-verification title.
    ScaffoldScreen(
        topBar =
            ScaffoldDefaults.TopBar.scaffoldTopBar(
                onBack,
                if (scene is LinkScene.Link) "绑定号码" else "安全认证"
            ),
    ) {
        // 描述
        if (scene !is LinkScene.Link)
            // Shown only in Unlink and Relink, where the user is verifying an existing number
            // rather than entering a new one.
            Text(
                text = "为了您的账号安全请输入验证码",
                color = Theme.color.secondaryText,
                style = Theme.typography.fontSize16,
                modifier = Modifier.padding(top = 32.dp, bottom = 13.dp, start = 12.dp)
            )

        Column(
            modifier =
                Modifier
                    .background(Color.White)
                    .padding(horizontal = 12.dp)
        ) {
            // 手机号输入框
            Text(
                text = "手机号码",
                color = Theme.color.primaryText,
                style = Theme.typography.fontSize17,
                lineHeight = 24.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Editable only in Link. In the other scenes it holds the account phone written by the
            // scene effect, so the user cannot change which number is verified.
            CoreTextField(
                state = phoneTextFieldState,
                enabled = scene is LinkScene.Link,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                // 非绑定场景下显示脱敏后的手机号
                outputTransformation = OutputTransformation {
                    // Reads the stored text from the state rather than from the buffer, so the
                    // check always sees the unmasked number.
                    val phone = phoneTextFieldState.text.toString()
                    if (scene !is LinkScene.Link && phone.isValidPhoneNumber()) {
                        // Only the displayed text is replaced. The state keeps the full number, so
                        // validation and the submitted requests use the real value. A number that
                        // fails isValidPhoneNumber is shown unmasked.
                        replace(0, length, phone.encryptPhoneNumber())
                    }
                },
                placeholder = "输入手机号码"
            )
            // Separates the phone row from the SMS-code row.
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            // 短信验证码输入框
            Text(
                text = "短信验证码",
                color = Theme.color.primaryText,
                style = Theme.typography.fontSize17,
                lineHeight = 24.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            // The code field takes the remaining width through weight, and the get-code action
            // sits to its right.
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This field is editable in every scene, unlike the phone field.
                CoreTextField(
                    state = smsCodeTextFieldState,
                    modifier = Modifier.weight(1f).height(56.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    placeholder = "输入短信验证码"
                )

                // Reading the field text here makes this part recompose as the user types, so the
                // button state follows each keystroke.
                val isPhoneValid = phoneTextFieldState.text.toString().isValidPhoneNumber()

                // Enabled only when the phone is valid and no countdown is running, which is when
                // sendSmsCodeCountDown is null. For example, with a countdown of 42 the button is
                // disabled until the view model clears it.
                Box(
                    modifier = Modifier
                        .padding(start = 48.dp)
                        .fillMaxHeight()
                        .ofButton(
                            enabled = isPhoneValid && state.sendSmsCodeCountDown == null,
                            onClick = {
                                focusManager.clearFocus()
                                showSlideVerify = true
                            }
                        ),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // The label and alpha follow the same condition as enabled. With a countdown
                    // of 42 the text reads "42秒重发" at half opacity.
                    Text(
                        text = if (state.sendSmsCodeCountDown == null) "获取验证码" else "${state.sendSmsCodeCountDown}秒重发",
                        color = Theme.color.primary.copy(
                            alpha = if (isPhoneValid && state.sendSmsCodeCountDown == null) 1f else 0.5f
                        ),
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize17
                    )
                }
            }
        }

        // 按钮
        val isConfirmEnabled =
            phoneTextFieldState.text.toString().isValidPhoneNumber() &&
                    smsCodeTextFieldState.text.length >= 6

        // Needs a valid phone and a code of at least six characters. With a valid phone and
        // "12345" the button stays disabled, and typing a sixth character enables it. Unlink and
        // Relink both send UnlinkMethod.Phone and differ only in operateType, 1 versus 2.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 64.dp)
                .size(320.dp, 54.dp)
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = isConfirmEnabled,
                    onClick = {
                        focusManager.clearFocus()
                        val phone = phoneTextFieldState.text.toString()
                        val vcode = smsCodeTextFieldState.text.toString()
                        when (scene) {
                            is LinkScene.Link -> onLinkMethod(LinkMethod.Phone(phone = phone, code = vcode))
                            is LinkScene.Unlink -> onUnlinkMethod(
                                UnlinkMethod.Phone(
                                    phone = phone,
                                    code = vcode,
                                    operateType = 1
                                )
                            )

                            is LinkScene.Relink -> onUnlinkMethod(
                                UnlinkMethod.Phone(
                                    phone = phone,
                                    code = vcode,
                                    operateType = 2
                                )
                            )
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label reads "绑定" only in Link and "验证" otherwise, matching the title choice
            // above.
            Text(
                text = if (scene is LinkScene.Link) "绑定" else "验证",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }

        // Only Relink offers leaving the old number behind. The tap goes to onRelink, which
        // decides between the real-name request and the authentication screen.
        if (scene is LinkScene.Relink) {
            // 不再使用原手机号码，改用实名认证
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 32.dp)
                    .ofButton(
                        variant = Theme.button.transparent,
                        onClick = onRelink
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The account phone is masked with encryptPhoneNumber, the same masking used in
                // the phone field.
                Text(
                    text = "不再使用原手机号码（${state.userInfo?.phone?.encryptPhoneNumber()}）， \n使用实名认证方式验证",
                    color = Color(0xFF576895),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    style = Theme.typography.fontSize17
                )
            }
        }

        // Shown in every scene and always opens the SMS-code fallback screen through
        // onSmsCodeFallback.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .ofButton(
                    onClick = onSmsCodeFallback
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label asks whether the SMS code failed to arrive.
            Text(
                text = "收不到短信验证码？",
                color = Color(0xFF576895),
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
        }
    }

    // Placed after ScaffoldScreen so it is drawn outside the scaffold content. Unlink and Relink
    // share the UnlinkPhone verification type, and the dialog's slide result is passed on as
    // slideContent together with the current phone text.
    SlideVerifyDialog(
        visible = showSlideVerify,
        onVerify = {
            val phone = phoneTextFieldState.text.toString()
            val vType = when (scene) {
                is LinkScene.Link -> Verification.Obtain.LinkPhone.type
                is LinkScene.Unlink -> Verification.Obtain.UnlinkPhone.type
                is LinkScene.Relink -> Verification.Obtain.UnlinkPhone.type
            }
            onSendCode(SendVerificationCodeRequest(phone, type = vType, slideContent = it))
        },
        onDismiss = { showSlideVerify = false }
    )
}
