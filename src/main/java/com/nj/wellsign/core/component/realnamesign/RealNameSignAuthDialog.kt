/*
 * Shows a modal dialog where the user confirms a real-name signing by a biometric prompt, a sign
 * password or an SMS code. The active mode, the offered biometric option and the error text all
 * live in the view model's UI state. On first composition a launched effect checks the device's
 * biometric support and writes the starting mode into that state. The tab row then offers that
 * biometric option plus password, and tapping a tab rewrites the mode. Each content composable
 * passes its result to onSlideDismiss, directly or through the view model, while errors appear in
 * a centred popup and SMS requests first pass a slide verification dialog.
 */
package com.nj.wellsign.core.component.realnamesign

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.byValue
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jallavio.framework.ktx.encryptPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.common.SlideVerifyDialog
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.delay

@Composable
fun RealNameSignAuthDialog(
    visible:Boolean = true,
    onDismiss:()->Unit = {},
    onSlideDismiss:(String)->Unit = {}
){
    // Returning before any remember call means the remembered values below are dropped while
    // hidden, so showing the dialog again builds a fresh SMS text state and runs the detection
    // effect again.
    if (!visible) return
    val viewModel: RealNameSignAuthViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // If the context does not resolve to an activity nothing is drawn at all, because both
    // BiometricManager and the prompt below need one.
    val activity = LocalContext.current.asActivity() ?: return
    val biometricManager = remember { BiometricManager.from(activity) }
    LaunchedEffect(Unit) {
        var detectedAuthType:RealNameSignAuth? = null
        // Either the weak or the strong class counts. Any other status, such as no hardware or
        // nothing enrolled, leaves detectedAuthType null, so the dialog opens on password and the
        // tab row offers password alone.
        val verificationStatus = biometricManager.canAuthenticate(BIOMETRIC_WEAK or BIOMETRIC_STRONG)
        if (verificationStatus == BiometricManager.BIOMETRIC_SUCCESS){
            val packageManager = activity.packageManager
            val hasFingerprint = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
            val hasFace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
            // Fingerprint wins whenever that feature exists, and FaceId is picked only for face
            // without fingerprint, which can only be found on Android 10 or later. For example, a
            // device with both features gets Fingerprint, a face-only device on API 29 gets
            // FaceId, and a success with neither feature reported still falls to Fingerprint.
            detectedAuthType = when {
                hasFingerprint -> RealNameSignAuth.Fingerprint
                hasFace && !hasFingerprint -> RealNameSignAuth.FaceId
                else -> RealNameSignAuth.Fingerprint
            }
        }
        // auth is the mode shown now and authType is the biometric tab on offer; clearing
        // errorMessage also drops any popup left from an earlier showing.
        viewModel.updateUiState {
            copy(
                auth = detectedAuthType ?: RealNameSignAuth.Password,
                authType = detectedAuthType,
                errorMessage = null,
            )
        }
    }

    var showSlideDialog by remember { mutableStateOf(false) } // 控制滑动弹窗显示状态
    // With back press and outside taps both disabled, the dialog leaves by neither. Turning off
    // usePlatformDefaultWidth lets the card's 32 dp side padding and 376 dp cap set the width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ){
        Card(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .widthIn(max = 376.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // The SMS content's text; the password is typed into the view model's state, which
            // checks it.
            val inputState = rememberTextFieldState()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // onSlideDismiss receives different strings per mode: the check's "-1" once the
                // server accepts the sign password, the 6-digit SMS code, or the biometric auth's
                // name on success. Any auth value other than the three listed shows the SMS content.
                when (val auth = uiState.auth) {
                    // The completion lambda ignores the text PinCodeField reports and hands
                    // onSlideDismiss to the view model, which already holds the same
                    // passwordTextState through uiState.
                    RealNameSignAuth.Password -> PasswordContent(uiState.passwordTextState) { viewModel.onPasswordAuth(onSlideDismiss) }
                    // Any biometric error, including the user pressing the prompt's cancel button,
                    // is written to errorMessage and so shows the error popup.
                    RealNameSignAuth.Fingerprint, RealNameSignAuth.FaceId -> BiometricContent(
                        auth = auth,
                        onSuccess = { onSlideDismiss(auth.name) },
                        onError = { message ->
                            viewModel.updateUiState { copy(errorMessage = message) }
                        }
                    )
                    else -> SmsCodeContent(
                        state = inputState,
                        countdown = null,
                        onObtainClick = {
                            showSlideDialog = true
                        },
                        onCodeChange = onSlideDismiss
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    // listOfNotNull drops a null authType, so a device without usable biometrics
                    // gets one full-width Password tab, while a fingerprint device gets two equal
                    // tabs, Fingerprint then Password.
                    listOfNotNull(uiState.authType, RealNameSignAuth.Password).forEach { item ->
                        Box(modifier = Modifier.weight(1f)) {
                            RealNameSignAuthButton(
                                auth = item,
                                selected = uiState.auth,
                                onClick = { viewModel.updateUiState { copy(auth = item) } }
                            )
                        }
                    }
                }
            }
        }

        // Composed inside the Dialog content so the popup is drawn over the dialog window rather
        // than behind it.
        RealNameSignAuthError(
            state = uiState,
            model = viewModel
        )

        // On a completed slide the dialog is closed first and the slide result is then passed to
        // the view model to request the SMS code. The third lambda only closes it, so no code is
        // requested.
        SlideVerifyDialog(
            showSlideDialog,
            { slideContent ->
                showSlideDialog = false
                viewModel.onObtainSmsCode(slideContent)
            },
            {
                showSlideDialog = false
            }
        )
    }
}

/**
 * Shows the current error message in a dark, centred popup and clears it from the view model's
 * state after three seconds. It composes nothing when no error is set.
 */
@Composable
private fun RealNameSignAuthError(
    state:RealNameSignAuthUiState,
    model:RealNameSignAuthViewModel
) {
    // Shared by the timer and the popup's dismiss request, so both paths clear the error the same
    // way.
    fun onDismissRequest() {
        model.updateUiState { copy(errorMessage = null) }
    }

    // When the error is null, the effect below leaves composition too, which cancels any pending
    // three-second delay.
    val error = state.errorMessage ?:return
    // 错误提示 3 秒后自动关闭
    LaunchedEffect(error) {
        // Keyed on the message text, so a different message restarts the timer, while setting the
        // same text again while shown leaves the running countdown in place.
        delay(3_000)
        onDismissRequest()
    }
    // Back press and outside taps do not dismiss it, so the timer is the normal way the popup
    // closes.
    Popup(
        alignment = Alignment.Center,
        onDismissRequest = { onDismissRequest() },
        properties = PopupProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // The colour is black at alpha 0xBF, about 75% opaque, so the dialog stays faintly visible
        // behind the message.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Color(
                        0xBF000000
                    )
                )
                .widthIn(min = 160.dp)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Image(
                painter = painterResource(R.drawable.ic_toast_error_v1),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Text(
                text = error,
                color = Color.White,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
    }
}

@Composable
private fun SmsCodeContent(
    state: TextFieldState,
    countdown: Int?,
    onObtainClick: () -> Unit,
    onCodeChange: (String) -> Unit
) {
    // The code is taken as complete at exactly six characters, the same number the field's
    // transformation allows.
    val pinLength = 6
    LaunchedEffect(
        state.text
    ) {
        // The effect reruns on every text change but reports only at full length. Deleting a digit
        // and retyping it reports the code again, so onCodeChange can fire more than once.
        if (state.text.length == pinLength) {
            onCodeChange(state.text.toString())
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Hint text
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(47.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no stored user or no phone, the second text shows empty beside the 发送至 label.
            val phone = UserInfoManager.getUserInfo()?.phone?.encryptPhoneNumber()
            Text(
                text = "发送至",
                modifier = Modifier.widthIn(min = 69.dp),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
            Text(
                text = phone ?: "",
                color = Theme.color.annotationText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }

        Divider(thickness = 1.dp, color = Theme.color.border)

        // The input transformation applies the length limit and then keeps only digits, so pasting
        // "12-34" into an empty field leaves "1234".
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(47.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 只保留数字输入，最多 6 位
            BasicTextField(
                state = state,
                modifier = Modifier.weight(1f),
                inputTransformation = InputTransformation.maxLength(pinLength).byValue { current, proposed ->
                    proposed.filter { it.isDigit() }
                },
                textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                cursorBrush = SolidColor(Theme.color.primary),
                decorator = TextFieldDecorator { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The decorator only left-aligns the inner field and adds no placeholder
                        // or border.
                        innerTextField()
                    }
                }
            )

            // A null countdown shows 获取验证码 at full opacity with the button enabled. A number such
            // as 45 shows "45s重发" at half opacity and disables the button.
            Text(
                text = if (countdown == null) "获取验证码" else "${countdown}s重发",
                modifier = Modifier.ofButton(enabled = countdown == null, onClick = onObtainClick),
                color = Theme.color.primary.copy(alpha = if (countdown == null) 1f else 0.5f),
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }
    }
}

/**
 * Draws one tab of the mode row; a tab is highlighted in the primary colour with medium weight
 * only when its auth equals the selected mode.
 */
@Composable
private fun RealNameSignAuthButton(
    auth: RealNameSignAuth,
    selected: RealNameSignAuth,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .ofButton(onClick = onClick),
        contentAlignment = Alignment.Center
    ){
        Text(
            text = auth.authName,
            color = if (auth == selected) Theme.color.primary else Theme.color.basicText,
            fontSize = 17.sp,
            fontWeight = if (auth == selected) FontWeight.Medium else FontWeight.Normal
        )
    }
}

@Composable
private fun BiometricContent(auth: RealNameSignAuth, onSuccess:()->Unit,onError:(String)->Unit) {
    // BiometricPrompt needs a FragmentActivity, so for any other activity this mode shows nothing.
    val activity = LocalActivity.current as? FragmentActivity ?: return

    val executor by remember(activity) {
        mutableStateOf(ContextCompat.getMainExecutor(activity))
    }
    // The prompt is remembered per activity and executor. The main executor makes the callbacks
    // below run on the main thread, where updating the UI state is allowed.
    val biometricPrompt = remember(activity, executor) {
        BiometricPrompt(
            activity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Errors also cover the user cancelling or the sensor locking out; the system
                    // text goes to the popup.
                    onError(errString.toString())
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onSuccess()
                }

                override fun onAuthenticationFailed() {
                    // Called for a biometric that is read but not matched. The system prompt stays
                    // open for another try while the popup shows the retry text.
                    onError("认证失败，请重试")
                }
            }
        )
    }

    // Keyed on auth so title and subtitle follow the mode. A negative button text is required here
    // because device credentials are not allowed as a fallback.
    val promptInfo = remember(activity, auth) {
        val isFace = auth == RealNameSignAuth.FaceId
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(if (isFace) "面容验证" else "指纹识别")
            .setSubtitle(if (isFace) "请进行面容验证" else "请触摸指纹传感器完成验证")
            .setNegativeButtonText("取消")
            .build()
    }

    // 首次进入页面时自动弹出系统验证对话框
    LaunchedEffect(Unit) {
        // Runs each time this content enters composition, so switching back to the biometric tab
        // opens the system prompt again.
        biometricPrompt.authenticate(promptInfo)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tapping the icon reopens the prompt after the user cancelled it or an error closed it.
        Icon(
            painter = painterResource(
                if (auth == RealNameSignAuth.FaceId) R.drawable.ic_biometrics_face else R.drawable.ic_biometrics_finger_print
            ),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .ofButton(onClick = { biometricPrompt.authenticate(promptInfo) }),
            tint = Color.Unspecified
        )
        Text(
            text = if (auth == RealNameSignAuth.FaceId) "点击面容图标完成认证" else "请使用指纹完成认证",
            color = Theme.color.annotationText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
    }
}

/**
 * Shows the sign password entry and its caption. The pin field writes into the text state handed
 * in, which the view model also holds, and passes its completion callback upward.
 */
@Composable
private fun PasswordContent(
    state: TextFieldState,
    onValueChange: (password: String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.Center
        ) {
            PinCodeField(state = state, onCompleted = onValueChange)
        }
        Text(
            text = "输入签署密码",
            color = Theme.color.annotationText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
    }
}
