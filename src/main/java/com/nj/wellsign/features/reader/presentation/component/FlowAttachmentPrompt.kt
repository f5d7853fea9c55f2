/*
 * Shows a short dark popup near the top of the screen that says the document has signing
 * attachments, with a link that opens the attachment reader. Whether it shows depends on
 * state.showFlowAttachmentPrompt. The 3-second timer, a dismiss request and a tap on the link all
 * clear that flag through viewModel.updateUiState, and the next recomposition then removes the
 * popup. The view model must also return a file state, because the link needs it.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.delay

@Composable
fun FlowAttachmentPrompt(
    state: ReaderUiState<ReaderFileState.SelfSign>,
    viewModel: SelfSignReaderViewModel,
) {
    // When the flag is false, nothing below is composed, the timer included. If the flag turns
    // true again later, the LaunchedEffect enters composition anew and the 3-second countdown
    // restarts.
    if (!state.showFlowAttachmentPrompt) return

    // Without a file state the prompt is not shown, even while the flag stays true.
    val fileState = viewModel.getFileState() ?: return
    // Vertical offset of the popup from the top of the screen
    val offsetY = with(LocalDensity.current) { 152.dp.roundToPx() }

    // Keyed on Unit, the effect runs once each time the prompt enters composition. If the prompt
    // leaves composition sooner, for example when the link is tapped, the effect is cancelled.
    LaunchedEffect(Unit) {
        delay(3000)
        viewModel.updateUiState { copy(showFlowAttachmentPrompt = false) }
    }
    // Back press and outside clicks are turned off, so the user cannot dismiss the popup that way.
    // It normally closes through the timer or the link.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(0, offsetY),
        onDismissRequest = {
            viewModel.updateUiState { copy(showFlowAttachmentPrompt = false) }
        },
        properties =
            PopupProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
    ) {
        // The outer 44dp padding keeps a margin from the screen edges, and the width is capped at
        // 352dp. Clipping before the 75%-alpha black background gives it rounded corners, and the
        // inner padding then insets the content.
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 44.dp)
                    .widthIn(max = 352.dp)
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xBF000000))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the message fill the remaining width, so the link always keeps its
            // full size. A long message wraps to two lines and then ends with an ellipsis.
            Text(
                text = "有签署附件文件",
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = Theme.typography.fontSize17,
            )
            Text(
                text = "查看",
                modifier =
                    Modifier
                        .ofButton {
                            // The flag is cleared before the activity starts, so the popup is
                            // already gone when the user returns.
                            viewModel.updateUiState { copy(showFlowAttachmentPrompt = false) }
                            AttachmentReaderActivity.start(fileState.parseObject)
                        },
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
        }
    }
}
