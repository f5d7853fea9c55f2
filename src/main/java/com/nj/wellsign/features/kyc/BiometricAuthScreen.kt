package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable

/**
 * 人脸识别验证页：打开 [BiometricAuthUiState.biometricAuthUrl]，页面回传是否通过及其返回的字符串。
 *
 * The activity asks for the camera before this page is pushed, so the page's own camera request is
 * granted as it comes.
 */
@Composable
fun BiometricAuthScreen(
    uiState: BiometricAuthUiState,
    onBack: () -> Unit,
    onResult: (Boolean, String?) -> Unit,
) {
    DataPayAuthenticatePage(
        url = uiState.biometricAuthUrl.orEmpty(),
        title = "人脸识别验证",
        onBack = onBack,
        onRequestPermission = { _, onGranted -> onGranted() },
        onAuthenticateResult = onResult,
    )
}
