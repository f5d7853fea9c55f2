/*
 * Shows a small round badge on the attachments entry of the self-sign reader sheet, only while the
 * UI state flags the flow attachment badge as visible.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 「查看附件」入口上的流程附件徽标，仅在 [ReaderUiState.isFlowAttachmentBadgeVisible] 为真时显示。
 */
@Composable
internal fun FlowAttachmentBadge(uiState: ReaderUiState<ReaderFileState.SelfSign>) {
    // When the flag is false nothing is emitted, so the entry keeps its normal layout with no
    // empty placeholder.
    if (uiState.isFlowAttachmentBadgeVisible) {
        Badge(
            Modifier.size(10.dp),
            Theme.color.primary,
            Color.White
        )
    }
}
