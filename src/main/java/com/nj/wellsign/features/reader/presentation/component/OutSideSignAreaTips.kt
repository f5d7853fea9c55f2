/*
 * Renders a one-line self-sign warning banner, centered in a full-width 36dp strip, only while the
 * UI state holds a tip text.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun OutSideSignAreaTips(
    uiState: ReaderUiState<ReaderFileState.SelfSign>
) {
    // The nullable text is both the message and the visibility switch: null hides the banner
    // entirely.
    val tips = uiState.isOutSideSignAreaTipsVisible ?: return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(Color(0xEDFFFFF8))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // One line with visible overflow, so a long tip is drawn past the bounds instead of ending
        // in an ellipsis.
        Text(
            text = tips,
            color = Color(0xFFFF971C),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = Theme.typography.fontSize14
        )
    }
}
