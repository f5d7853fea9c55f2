package com.nj.wellsign.features.login

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ICDialog

/**
 * Explains the optional password of the code login screens; shown while
 * [LoginUiState.showPasswordTipsDialog] names the screen that asked for it.
 */
@Composable
fun PasswordTipsDialog(uiState: LoginUiState, viewModel: LoginViewModel) {
    val navKey = uiState.showPasswordTipsDialog ?: return
    val account = if (navKey is LoginNavKey.EmailCodeAuth) "邮箱" else "手机号"
    val close = { viewModel.updateUiState { copy(showPasswordTipsDialog = null) } }
    ICDialog(
        titleText = "密码提示",
        contentText = "密码为选填项，设置后可使用${account}+密码登录",
        onDismissRequest = close,
        onPositiveClick = close,
    )
}
