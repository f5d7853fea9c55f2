/*
 * Supplies the scaffold's top bar for the file template preview. It passes the loaded template,
 * which is null until detail arrives, to FileTemplatePreviewTopBar, along with the navigation
 * callback and the three action callbacks in order.
 */
package com.nj.wellsign.features.template

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldTopBar

internal class FileTemplatePreviewTopBarSlot(
    private val state: FileTemplatePreviewUiState,
    private val onNavigationClick: () -> Unit,
    private val onLeadingActionClick: () -> Unit,
    private val onMiddleActionClick: () -> Unit,
    private val onTrailingActionClick: () -> Unit,
) : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
        FileTemplatePreviewTopBar(
            template = state.detail?.teamFile,
            onNavigationClick,
            onLeadingActionClick,
            onMiddleActionClick,
            onTrailingActionClick,
        )
    }
}
