/*
 * Draws the sign-password settings flow as a series of PIN-entry steps and connects it to the view
 * model. The public entry composable reads the view model's UI state and owns one TextFieldState
 * for each step. It collects effects through SignPasswordEffectHandler and, when it leaves
 * composition, resets the step with ResetVerifyStateUpdater. The content composable picks the
 * input for the current verify state. When a PIN is completed, it sends the matching intent, or,
 * if the confirmation does not match, it clears every input and asks for a reset. A fixed 3x4
 * digit keypad built from KeyboardKeys is also defined here.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ButtonVariant
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.realnamesign.PinCodeField
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.ui.theme.Theme

// 3 x 4 keypad layout: digits 1-9, an empty cell, 0 and the delete key
private val KeyboardKeys = listOf(
    KeyboardKey(PasswordKeyType.Number, "1"),
    KeyboardKey(PasswordKeyType.Number, "2"),
    KeyboardKey(PasswordKeyType.Number, "3"),
    KeyboardKey(PasswordKeyType.Number, "4"),
    KeyboardKey(PasswordKeyType.Number, "5"),
    KeyboardKey(PasswordKeyType.Number, "6"),
    KeyboardKey(PasswordKeyType.Number, "7"),
    KeyboardKey(PasswordKeyType.Number, "8"),
    KeyboardKey(PasswordKeyType.Number, "9"),
    KeyboardKey(PasswordKeyType.Empty, ""),
    KeyboardKey(PasswordKeyType.Number, "0"),
    KeyboardKey(PasswordKeyType.Delete, "")
)

/**
 * A keypad cell showing the delete icon; a tap calls onBack, which PasswordKeyboard wires to its
 * onDelete.
 */
@Composable
private fun KeyboardDeleteKey(span: ButtonVariant, onBack: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .ofButton(span, onClick = onBack),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_calculator_del),
            contentDescription = null,
            modifier = Modifier
                .width(30.dp)
                .height(20.dp)
        )
    }
}

/**
 * Keeps the bottom-left grid cell at the same 46 dp height and key style as the others, so 0 lands
 * in the middle column; its click handler does nothing.
 */
@Composable
private fun KeyboardEmptyKey(span: ButtonVariant) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .ofButton(span, false, onClick = {})
    )
}

/**
 * A digit cell; the caller's lambda already carries the digit, so onDigit takes no argument here.
 */
@Composable
private fun KeyboardNumberKey(span: ButtonVariant, label: String, onDigit: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .ofButton(span, onClick = onDigit),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Three fixed columns over the twelve KeyboardKeys entries give exactly four rows. Scrolling is
 * switched off because wrapContentHeight sizes the grid to hold all of them.
 */
@Composable
private fun PasswordKeyboard(
    modifier: Modifier = Modifier,
    onDigit: (String) -> Unit,
    onDelete: () -> Unit
) {
    // One ButtonVariant is built for each composition and shared by every key, so all cells look
    // alike.
    val keyVariant = ButtonVariant(
        RoundedCornerShape(4.dp),
        Color.White,
        Color.White,
        Color(0x14000000),
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color(0x14000000)),
        contentPadding = PaddingValues(start = 8.dp, top = 20.dp, end = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = false,
    ) {
        // The index is unused, and the when over entry.type covers all three key types.
        itemsIndexed(KeyboardKeys) { _, entry ->
            when (entry.type) {
                PasswordKeyType.Number -> {
                    // The lambda captures this entry's label, so each key reports its own digit
                    // string; for example, the eleventh entry sends "0".
                    KeyboardNumberKey(
                        span = keyVariant,
                        label = entry.label,
                        onDigit = { onDigit(entry.label) }
                    )
                }

                PasswordKeyType.Delete -> {
                    KeyboardDeleteKey(
                        span = keyVariant,
                        onBack = onDelete,
                    )
                }

                PasswordKeyType.Empty -> {
                    KeyboardEmptyKey(
                        span = keyVariant,
                    )
                }
            }
        }
    }
}

/**
 * Every parameter has a default, so this composable can render on its own with the old-password
 * step and fresh inputs.
 */
@Composable
private fun SignPasswordSettingsContent(
    hasValidPhone: Boolean = true,
    state: SignPasswordVerifyState = SignPasswordVerifyState.VerifyOldPassword,
    oldPasswordState: TextFieldState = rememberTextFieldState(),
    newPasswordState: TextFieldState = rememberTextFieldState(),
    confirmPasswordState: TextFieldState = rememberTextFieldState(),
    onVerifyOldPassword: (String) -> Unit = {},
    onSetNewPassword: () -> Unit = {},
    onResetVerifyState: () -> Unit = {},
    onConfirmPassword: (String) -> Unit = {},
    onSmsAuth: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Each step of the flow keeps its own input; the SMS step is not shown here
    val pinState = when (state) {
        is SignPasswordVerifyState.VerifyOldPassword -> oldPasswordState
        is SignPasswordVerifyState.SetNewPassword -> newPasswordState
        is SignPasswordVerifyState.ConfirmNewPassword -> confirmPasswordState
        is SignPasswordVerifyState.VerifyBySmsCode -> return
    }
    // Captured here so the completion callback can clear focus once all digits are entered.
    val focusManager = LocalFocusManager.current
    // The top bar's back action and title both follow the current step, through onBack and
    // state.title.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, state.title),
        content = {
            Spacer(modifier = Modifier.height(54.dp))
            Text(
                text = state.secondaryTitle,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17
            )

            if (state.prompt.isNotEmpty()) {
                // The extra spacer and prompt line appear only for steps whose prompt is
                // non-empty.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = state.prompt,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize16
                )
            }
            Box(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // onCompleted receives the full PIN. In the set-new step no password is passed on;
                // the digits stay in newPasswordState and are read back in the confirm step.
                PinCodeField(
                    state = pinState,
                    onCompleted = { password ->
                        focusManager.clearFocus()
                        when (state) {
                            is SignPasswordVerifyState.VerifyOldPassword -> onVerifyOldPassword(password)
                            is SignPasswordVerifyState.SetNewPassword -> onSetNewPassword()
                            is SignPasswordVerifyState.ConfirmNewPassword -> {
                                // The confirmation is checked against the new-password field's
                                // current text rather than anything kept in the view model.
                                val newPassword = newPasswordState.text.toString()
                                // For example, new "123456" and confirm "123465" differ, so the
                                // mismatch branch runs and nothing is sent to the view model.
                                if (password != newPassword) {
                                    // Clearing all three inputs, not only the confirmation, means
                                    // whichever step the reset lands on starts empty.
                                    oldPasswordState.clearText()
                                    newPasswordState.clearText()
                                    confirmPasswordState.clearText()
                                    // An error toast tells the user that the two entries differ
                                    // and must be set again.
                                    TipsToast.errors.show("两次输入的签署密码不一致，请重新设置")
                                    // The view model is asked to reset the step through an intent;
                                    // the inputs were already cleared above.
                                    onResetVerifyState()
                                } else {
                                    // Only a matching pair reaches the view model, as
                                    // UpdateSignPassword.
                                    onConfirmPassword(password)
                                }
                            }
                            else -> {}
                        }
                    }
                )
            }

            if (state is SignPasswordVerifyState.VerifyOldPassword && hasValidPhone) {
                // The switch to SMS verification appears only in the old-password step, and only
                // when the user's phone number passed validation.
                Box(
                    modifier = Modifier
                        .padding(top = 68.dp)
                        .align(Alignment.CenterHorizontally)
                        .height(32.dp)
                        .ofButton(onClick = onSmsAuth),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "使用手机号码验证",
                        color = Color(0xFF576895),
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize17
                    )
                }
            }
        }
    )
}

/**
 * Entry point for this settings destination. The back stack is used both for the view model's Back
 * effect and for local navigation.
 */
@Composable
fun SignPasswordSettingsScreen(
    backStack: NavBackStack<NavKey>,
    viewModel: SignPasswordSettingsModel = hiltViewModel()
) {
    // Without cached user info nothing is drawn, and the function returns before any state or
    // effects are set up.
    val userInfo = UserInfoManager.getUserInfo() ?: return

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The three inputs are owned here, not in the view model, so the effect handler and the
    // content composable work on the same instances.
    val oldPasswordState = rememberTextFieldState()
    val newPasswordState = rememberTextFieldState()
    val confirmPasswordState = rememberTextFieldState()

    // Resets the step to the first one when this screen leaves composition. A view model that
    // outlives the screen would otherwise reopen at a later step.
    DisposableEffect(Unit) {
        onDispose { viewModel.updateUiState { ResetVerifyStateUpdater(it) } }
    }

    // Keyed on Unit, this collection starts once, suspends for as long as the screen stays
    // composed, and is cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.effect.collect(SignPasswordEffectHandler(
            backStack = backStack,
            oldPasswordState = oldPasswordState,
            confirmPasswordState = confirmPasswordState
        ))
    }

    // A null phone makes hasValidPhone false, which hides the SMS link. onSmsAuth pushes the
    // SMS-code route onto the stack, and onBack pops the current entry.
    SignPasswordSettingsContent(
        hasValidPhone = userInfo.phone?.isValidPhoneNumber() == true,
        state = uiState.verifyState,
        oldPasswordState = oldPasswordState,
        newPasswordState = newPasswordState,
        confirmPasswordState = confirmPasswordState,
        onVerifyOldPassword = { viewModel.sendIntent(SignPasswordSettingsIntent.VerifyOldPassword(it)) },
        onSetNewPassword = { viewModel.sendIntent(SignPasswordSettingsIntent.ConfirmNewPasswordInputFinished) },
        onResetVerifyState = { viewModel.sendIntent(SignPasswordSettingsIntent.ResetVerifyState) },
        onConfirmPassword = { viewModel.sendIntent(SignPasswordSettingsIntent.UpdateSignPassword(it)) },
        onSmsAuth = {
            backStack.add(SettingsNavKey.SignPasswordSmsCodeAuth)
        },
        onBack = { backStack.removeLast() },
    )
}
