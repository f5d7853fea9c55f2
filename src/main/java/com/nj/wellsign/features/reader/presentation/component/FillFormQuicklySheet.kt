/*
 * Renders a flat bottom bar that offers to quick-fill forms whenever the reader's UI state holds a
 * FillFormQuicklyType. Whether the sheet shows depends entirely on
 * uiState.showFillFormQuicklySheet. There are three dismissal paths: swiping down, the action
 * button and the close icon. Each one sets that field back to null through the view model. The
 * action button also sends ReaderEvent.FormQuickFill before clearing the field. Button styling is
 * based on the theme's primary button, with a fixed blue color scheme for PDFForm.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FillFormQuicklyType
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T: ReaderFileState> FillFormQuicklySheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
) {
    // A null type means the sheet is hidden, so returning early removes it from composition.
    val type = uiState.showFillFormQuicklySheet ?: return
    // PDFForm gets a fixed blue container that drops to 40% alpha when disabled; other types keep
    // the theme colors and only round the corners to 24dp.
    val v = Theme.button.primary.let {
        if (type == FillFormQuicklyType.PDFForm) {
            it.copy(
                shape = RoundedCornerShape(24.dp),
                containerColor = Color(0xFF007AFF),
                disabledContainerColor = Color(0xFF007AFF).copy(
                    alpha = 0.4f
                ),
                clickContainerColor = Color(0xFF007AFF)
            )
        }else{
            it.copy(shape = RoundedCornerShape(24.dp))
        }
    }
    // skipPartiallyExpanded makes the sheet open fully in one step instead of stopping at half
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet's own look is switched off: transparent container and scrim, no drag handle, no
    // tonal elevation, a rectangle shape and zero content insets. That leaves only the Row below
    // visible, while system bar and IME padding keep it above the navigation bar and the keyboard.
    ModalBottomSheet(
        onDismissRequest = {
            onDismissRequest(viewModel)
        },
        modifier = Modifier.systemBarsPadding().imePadding(),
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        tonalElevation = 0.dp,
        scrimColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = ZeroPaddingProvider,
    ) {
        Row(
            modifier = Modifier
                .background(
                    Theme.color.background
                )
                .fillMaxWidth()
                .height(88.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the description whatever width is left after the fixed 104dp
            // button, the 40dp close icon and the 16dp gaps.
            Text(
                text = type.desc,
                modifier = Modifier.weight(1f),
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
            Box(
                modifier = Modifier
                    .size(width = 104.dp, height = 48.dp)
                    .ofButton(
                    variant = v
                ) {
                    // The event is sent before the state is cleared, so it goes out even though
                    // clearing the field hides the sheet.
                    viewModel.sendNavigationEvent(ReaderEvent.FormQuickFill)
                    onDismissRequest(viewModel)
                },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = type.action,
                    fontWeight = FontWeight.Medium,
                    color = Color.White,
                    style = Theme.typography.fontSize18,
                )
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton {
                        // The close icon only hides the sheet and sends no event.
                        onDismissRequest(viewModel)
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_v2),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Theme.color.secondaryText
                )
            }
        }
    }
}
/**
 * All three dismissal paths use this helper. Setting the field to null hides the sheet on the next
 * recomposition, because FillFormQuicklySheet returns early on null.
 */
private fun <T: ReaderFileState> onDismissRequest(
    viewModel: ReaderViewModel<T>
) {
    viewModel.updateUiState {
        it.copy(
            showFillFormQuicklySheet = null
        )
    }
}
