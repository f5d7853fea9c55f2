package com.nj.wellsign.features.login

import com.nj.wellsign.core.state.BaseUiState

/**
 * 登录UI状态
 */
data class LoginUiState(
    val sendLoginSmsCodeCountDown: Int? = null,
    val sendLoginEmailCodeCountDown: Int? = null,
    val sendRecoverVerifyCodeCountDown: Int? = null,
    val isShowQrcodeLoginDialog: Boolean = false,
    val showLegalAgreementsPromptDialog: Boolean = false,
    val showLoginQrcodeDialog: LoginQrcode? = null,
    val showLegalAgreementsConsentSheet: Boolean = false,
    val showPasswordTipsDialog: LoginNavKey? = null,
) : BaseUiState
