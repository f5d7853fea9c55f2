/*
 * Shows a login QR code in a dialog whenever showLoginQrcodeDialog holds a code. That one value is
 * both the show flag and the content: a bitmap plus an expiry flag. Dismissing sets it back to
 * null. The expired overlay asks the view model for a new code through onShowLoginQrcode.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.nj.wellsign.features.ui.theme.Theme

/**
 * QR login for devices without WeChat: shows the code to scan in WeChat while the view model
 * polls for the result; an expired code is renewed by a tap.
 */
@Composable
fun LoginQrcodeDialog(state: LoginUiState, model: LoginViewModel) {
    // A null value means hidden, and returning early keeps the Dialog out of composition.
    val qrcode = state.showLoginQrcodeDialog ?: return
    Dialog(onDismissRequest = { model.updateUiState { copy(showLoginQrcodeDialog = null) } }) {
        Column(
            Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("请使用微信扫码登录", color = Theme.color.primaryText, style = Theme.typography.fontSize18)
            // The Box stacks the refresh button over the centered image, so the old code stays
            // visible underneath. The button exists only while isExpired is true, so a live code
            // has no tap action.
            Box(contentAlignment = Alignment.Center) {
                // Drawn at a fixed 200dp, whatever the pixel size of the bitmap.
                Image(qrcode.bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(200.dp))
                if (qrcode.isExpired) {
                    LoginSecondaryTextButton(
                        "二维码已过期，点击刷新",
                        Modifier.background(Color(0xE6FFFFFF)),
                        onClick = { model.onShowLoginQrcode() },
                    )
                }
            }
        }
    }
}
