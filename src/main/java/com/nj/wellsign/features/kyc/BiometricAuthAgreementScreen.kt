/*
 * Shows the face-verification agreement page. A countdown ticks the shared UI state down once a
 * second, while a bottom bar holds a local agreement checkbox and a start button. Pressing start
 * asks the view model to prepare the verification URL and only then calls onStartAuth. Other
 * failures show an error toast instead. The checkbox state lives only in the bar, so the view
 * model never sees it.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 刷脸认证协议界面
 */
@Composable
fun BiometricAuthAgreementScreen(
    uiState: BiometricAuthUiState,
    viewModel: BiometricAuthViewModel,
    onStartAuth: () -> Unit,
    onBackNavigation: () -> Unit,
) {
    // 倒计时：每秒递减一次，直到 0
    val currentUiState by rememberUpdatedState(uiState)
    // Keyed on Unit, the loop starts once each time the screen enters composition. It reads the
    // state through rememberUpdatedState because the lambda would otherwise keep the first uiState
    // and never see the count fall. Starting at 3, it ticks 3→2→1→0 about a second apart and then
    // stops. A starting value of 0 or less skips the loop entirely.
    LaunchedEffect(Unit) {
        while (currentUiState.countDown > 0) {
            delay(1000)
            viewModel.updateUiState { copy(countDown = countDown - 1) }
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SimpleTopbar(
                "",
                onBack = onBackNavigation
            )
        },
        bottomBar = {
            ConfigurationBottomBar(uiState, viewModel, onStartAuth = onStartAuth)
        },
        containerColor = Color.White,
        contentColor = Color.White
    ) { BiometricAuthAgreementLambda.drawContent(it) }
}

/** 底部操作栏：协议勾选 + 开始认证按钮 */
@Composable
private fun ConfigurationBottomBar(
    uiState: BiometricAuthUiState,
    viewModel: BiometricAuthViewModel,
    onStartAuth: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Held with remember, so it resets to unchecked whenever the bar leaves composition, and it is
    // never passed to the view model.
    var isAgreed by remember { mutableStateOf(false) }  // 默认不勾选
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 16.dp)
            .height(72.dp)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 我已阅读协议
        Row(
            modifier = Modifier.ofButton {
                isAgreed = !isAgreed
            },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    if (isAgreed) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3 ,
                ), contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = "已阅读协议", fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = Theme.color.primaryText
            )
        }
        // 开始认证按钮（仅勾选协议后可点击）
        Box(
            modifier = Modifier
                .height(56.dp)
                .weight(1f)
                .ofButton(Theme.button.primary, isAgreed) {
                    // Launched in the bar's own scope, so the suspend call outlives the click but
                    // not the screen.
                    coroutineScope.launch {
                        try {
                            viewModel.initBiometricAuthUrl()
                            // Reached only when initBiometricAuthUrl returns without throwing, so
                            // navigation never follows a failed setup.
                            onStartAuth()
                        } catch (e: Exception) {
                            // Leaving the screen cancels this scope: rethrow then, with no toast.
                            ensureActive()
                            e.printStackTrace()
                            val message = e.message
                            // A null or empty exception message falls back to the fixed Chinese
                            // text, so the toast is never blank.
                            TipsToast.errors.show(if (message.isNullOrEmpty()) "初始化认证URL失败" else message)
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The seconds appear only while the count is above 0 and the box is unchecked. With
            // countDown 5 and the box unchecked, the label reads 开始认证(5). Checking the box drops
            // the number even though the countdown keeps running.
            val btnText = if (uiState.countDown > 0 && !isAgreed) {
                "开始认证(${uiState.countDown})"
            } else {
                "开始认证"
            }
            Text(
                text = btnText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = Color.White)
        }
    }
}
