/*
 * Supplies the scaffold's bottom bar for the file template preview by rendering
 * FileTemplatePreviewBottomBar from the current UI state and passing the three button callbacks
 * through unchanged.
 */
package com.nj.wellsign.features.template

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldBottomBar

internal class FileTemplatePreviewBottomBarSlot(
    private val state: FileTemplatePreviewUiState,
    private val onStartClick: () -> Unit,
    private val onCenterClick: () -> Unit,
    private val onEndClick: () -> Unit,
) : ScaffoldBottomBar {
    @Composable
    override fun BottomBar() {
        // The template stays null until the state holds a detail.
        FileTemplatePreviewBottomBar(template = state.detail?.teamFile,
            onStartClick,
            onCenterClick,
            onEndClick)
    }
}
