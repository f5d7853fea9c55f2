package com.nj.wellsign.features.reader.presentation.component

import android.view.Gravity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormColor
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Three buttons set the text alignment to Gravity.START, CENTER or END. The one equal to the
 * current alignment is tinted with the primary colour, so any other alignment value highlights
 * none of them.
 */
@Composable
private fun FormTextAlignmentSection(
    text: FormState.Text,
    model: FormSettingsViewModel
) {
    FormSettingsItem(title = "对齐") {
        Row(
            modifier = Modifier.padding(end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton {
                        // Replaces the state's text with a copy of the text this composable was
                        // given, changing only alignment. Other text fields come from that
                        // snapshot.
                        model.updateUiState {
                            copy(
                                text = text.copy(alignment = Gravity.START)
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Color.Unspecified applies no tint, so unselected icons keep the drawable's own
                // colours.
                Icon(
                    painter = painterResource(com.nj.wellsign.young.wellsignsdk.R.drawable.ic_text_align_start),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (text.alignment == Gravity.START) Theme.color.primary else Color.Unspecified
                )
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton {
                        model.updateUiState {
                            copy(
                                text = text.copy(alignment = Gravity.CENTER)
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(com.nj.wellsign.young.wellsignsdk.R.drawable.ic_text_align_center),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (text.alignment == Gravity.CENTER) Theme.color.primary else Color.Unspecified
                )
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton {
                        model.updateUiState {
                            copy(
                                text = text.copy(alignment = Gravity.END)
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(com.nj.wellsign.young.wellsignsdk.R.drawable.ic_text_align_end),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (text.alignment == Gravity.END) Theme.color.primary else Color.Unspecified
                )
            }
        }
    }
}

/**
 * 文本字体颜色设置，点击后会打开颜色选择面板
 */
@Composable
private fun FormTextColorSection(
    text: FormState.Text,
    model: FormSettingsViewModel
) {
    val color = FormColor.mapToFormColor(text.color)
    // Plain remember keeps the sheet's open flag across recomposition but not across a
    // configuration change, and it starts closed.
    val showColor = remember {
        mutableStateOf(false)
    }
    // Both the whole row and the colour swatch open the same sheet.
    FormSettingsItem(
        modifier = Modifier.ofButton { showColor.value = true },
        title = "颜色"
    ) {
        Row(
            modifier = Modifier.padding(end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FormColorItem(color, 28.dp) {
                showColor.value = true
            }
            Icon(
                painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText
            )
        }
    }
    // 颜色选择面板
    FormColorSelectionSheet(
        show = showColor.value,
        onDismissRequest = { showColor.value = false },
        title = "文本颜色",
        colors = FormColor.entries.filterNot { FormColor.isTransparent(it) },
        onColorSelected = { formColor ->
            showColor.value = false
            model.updateUiState {
                // The sheet is closed before the state update. The chosen colour is stored as its
                // hexCode on a copy of the given text. Transparent entries are filtered out, so
                // they are never offered for text.
                copy(
                    text = text.copy(color = formColor.hexCode)
                )
            }
        }
    )
}
