package com.nj.wellsign.features.signflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The opt-in is needed because WindowInsets.isImeVisible is an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowSettingsCommentSection(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    // Uses remember, not rememberSaveable, so the section starts collapsed again whenever it
    // re-enters composition.
    var collapsed by remember { mutableStateOf(true) }
    Column(Modifier) {
        FlowSettingsDetailItemContainer(
            "留言",
            { collapsed = !collapsed },
            if (collapsed) 90.0f else -90.0f
        ) { modifier ->
            // While collapsed, the header shows the current comment as a one-line preview
            Text(
                text = if (collapsed) uiState.comment else "",
                modifier = modifier,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = Theme.color.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
        // Column is inline, so this return exits the whole composable and skips the input box
        // while collapsed.
        if (collapsed) return

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 10.dp)
                .padding(bottom = 12.dp)
                .height(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF7F7F7))
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val focusManager = LocalFocusManager.current
            // Reading this during composition makes the box recompose when the keyboard shows or
            // hides, and that re-keys the effect below.
            val imeVisible = WindowInsets.isImeVisible
            // Drop focus from the input once the keyboard has been hidden
            LaunchedEffect(imeVisible) {
                if (!imeVisible) {
                    // Passing true forces focus to clear, so the field loses focus when the
                    // keyboard is dismissed by the system.
                    focusManager.clearFocus(true)
                }
            }
            // The field has no local text state and shows only uiState.comment, so every edit must
            // round-trip through the view model before it appears.
            BasicTextField(
                value = uiState.comment,
                onValueChange = { newComment ->
                    viewModel.updateUiState { copy(comment = newComment) }
                },
                textStyle = TextStyle(
                    color = Theme.color.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            )
            // The placeholder is drawn in the same Box over the empty field at TopStart, and it
            // disappears after the first character.
            if (uiState.comment.isEmpty()) {
                Text(
                    text = "输入留言",
                    color = Theme.color.primaryText.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
            // For example, a 12-character comment shows "12/50" in the muted color, and the
            // primary color is used from 50 characters up.
            Text(
                text = "${uiState.comment.length}/50",
                modifier = Modifier.align(Alignment.BottomEnd),
                color = if (uiState.comment.length < 50) Color(0x40000000) else Theme.color.primary,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
    }
}

@Composable
fun FlowSettingsContent(
    uiState: FlowSettingsUiState,
    viewModel: SignFlowSettingsViewModel,
    onWebPageNavigation: (String) -> Unit,
    onFlowFileSelection: () -> Unit,
    paddingValues: PaddingValues
) {
    Column(
        Modifier
            .padding(paddingValues)
            .background(Theme.color.background)
    ) {
        // This sits outside the scrolling column, so it stays pinned above the scrolled sections.
        FlowScheduledTimeExpiredSection(uiState)
        val scrollState = rememberScrollState()
        // weight(1f) gives verticalScroll a bounded height, namely the space left below the pinned
        // section.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f)
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top)
        ) {
            FlowSettingsThemeSection(uiState, viewModel)
            FlowSettingsFilesSection(uiState, viewModel, onFlowFileSelection)
            FlowSettingsAttachmentSection(uiState, viewModel)
            FlowSettingsDetailSection(uiState, viewModel)
            FlowSettingsSwitchSection(uiState, viewModel, onWebPageNavigation)
        }
    }
}
