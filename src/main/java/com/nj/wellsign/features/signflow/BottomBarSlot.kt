/*
 * Plugs the file-selection flow's state and callbacks into the scaffold's bottom-bar slot, which
 * draws the file-selection bottom bar with the current number of attachments.
 */
package com.nj.wellsign.features.signflow

import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.ScaffoldBottomBar
import androidx.compose.runtime.Composable

internal class BottomBarSlot(
    private val uiState: FlowFileSelectionUiState,
    private val onCommit: () -> Unit,
    private val requestPermission: (Permission, () -> Unit) -> Unit,
    private val onFile: (String) -> Unit,
) : ScaffoldBottomBar {
    @Composable
    override fun BottomBar() {
        // The count is read from the stored uiState each time this composes, and the three
        // callbacks are passed through unchanged.
        FlowFileSelectionBottomBar(
            count = uiState.request.attachmentList.size,
            onCommit = onCommit,
            requestPermission = requestPermission,
            onFile = onFile,
        )
    }
}
