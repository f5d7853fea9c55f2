/*
 * Shows a started flow either as a white QR card or as the list of users who have not signed,
 * chosen by shouldShowQrcode. One CaptureController links the card, through the capturable
 * modifier, to the share action. Sharing therefore sends a picture of the card as drawn, not
 * uiState.qrcodeBitmap alone. shareQrcode runs that capture in a coroutine scope tied to the
 * composition and passes the bitmap to the view model.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ButtonVariant
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.signdetail.UnsignedUserItem
import com.nj.wellsign.features.signdetail.unsignUserList
import com.nj.wellsign.features.ui.theme.Theme
import dev.shreyaspatil.capturable.capturable
import dev.shreyaspatil.capturable.controller.CaptureController
import dev.shreyaspatil.capturable.controller.rememberCaptureController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The screen shown once a flow is started (or opened to be forwarded): the flow's QR code when it
 * is signed through WeChat only, else the signers still to sign with their share actions; the
 * bottom bar copies the link or shares the QR code.
 */
@Composable
fun SignFlowShareScreen(
    uiState: SignFlowShareUiState,
    viewModel: SignFlowShareViewModel,
    onBackClick: () -> Unit,
) {
    // The scope is remembered, so capture coroutines outlive recompositions and are cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The same controller goes to the capturable card and to the bottom bar. A capture only has
    // something to take while the card is composed.
    val captureController = rememberCaptureController()
    // A flow with a send time is a timed flow.
    val isTimed = uiState.parseObject?.getDate("timingSendTime") != null
    ScaffoldScreen(
        topBar = SignFlowTopBar(uiState, isTimed, onBackClick),
        bottomBar = SignFlowBottomBar(isTimed, uiState, viewModel, scope, captureController),
        containerColor = Theme.color.background,
    ) {
        if (uiState.shouldShowQrcode) {
            // Modifier order sets the captured area. The 16dp outer padding comes before
            // capturable and stays out of the picture, while the white background and the 24dp
            // inner padding come after it and are part of the picture.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .capturable(captureController)
                    .background(Color.White)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(uiState.signDetail.name, color = Theme.color.primaryText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize17)
                // While the bitmap is still null the card shows only the name and caption, and a
                // capture taken then has no code in it.
                uiState.qrcodeBitmap?.let { bitmap ->
                    Image(bitmap.asImageBitmap(), contentDescription = "签署二维码", modifier = Modifier.size(200.dp))
                }
                Text("微信扫码签署", color = Theme.color.secondaryText, style = Theme.typography.fontSize14)
            }
        } else {
            val unsignUserList = uiState.signDetail.unsignUserList
            LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White)) {
                // Each user gets its own item without a key, so rows are tracked by position.
                unsignUserList.forEachIndexed { index, unsignUser ->
                    item {
                        // index + 1 gives a 1-based position. Every row's share action calls
                        // onShareToWechat with only the context, so all rows share the same way
                        // whichever user is tapped.
                        UnsignedUserItem(unsignUser, true, index + 1, uiState.signDetail.signedStep) {
                            viewModel.onShareToWechat(context)
                        }
                        // A divider goes under each row except the last.
                        if (index < unsignUserList.size - 1) {
                            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
                        }
                    }
                }
            }
        }
    }
}

/** Copy link, and share the QR code while it is shown. */
@Composable
fun SignFlowShareBottomBar(
    state: SignFlowShareUiState,
    model: SignFlowShareViewModel,
    onShareQrcode: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SignFlowShareButton("复制链接", Theme.button.white, Theme.color.primary) { model.onCopyLink() }
        // Without the QR card there is nothing to capture, so only the copy button is drawn, and
        // through weight it fills the row.
        if (state.shouldShowQrcode) {
            SignFlowShareButton("分享二维码", Theme.button.primary, Color.White, onShareQrcode)
        }
    }
}

@Composable
private fun RowScope.SignFlowShareButton(text: String, variant: ButtonVariant, textColor: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(46.dp)
            .ofButton(variant = variant, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = textColor, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize16)
    }
}

/** Takes a picture of the QR code card and hands it to the view model to share. */
internal fun shareQrcode(scope: CoroutineScope, captureController: CaptureController, model: SignFlowShareViewModel) {
    // captureAsync returns a Deferred, and await suspends until the capture finishes.
    // asAndroidBitmap then converts the Compose bitmap to the Android type the view model takes.
    scope.launch {
        val bitmap = captureController.captureAsync().await().asAndroidBitmap()
        model.onShareQrcode(bitmap)
    }
}
