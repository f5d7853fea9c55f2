/*
 * Lists every SealSize as a row in a bottom sheet, marks the current one, and stores the tapped
 * size in the UI state.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.ui.theme.Theme

/** 印章尺寸选择 ActionSheet：选中的尺寸写入 sealSize。 */
@Composable
fun SealSizeSelectionSheet(uiState: SignSealUiState, viewModel: SignSealViewModel) {
    if (!uiState.showSealSizeSelectionSheet) return
    val dismiss = { viewModel.updateUiState { copy(showSealSizeSelectionSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        // The check mark is chosen by comparing runtime classes, not by equality, so the entry
        // whose class matches uiState.sealSize is the one marked.
        SealSize.values.forEach { size ->
            val label = if (size::class == uiState.sealSize::class) "✓ ${size.name}（${size.size}mm）" else "${size.name}（${size.size}mm）"
            SheetRow(label) {
                // Storing the size and hiding the sheet happen in one state update.
                viewModel.updateUiState { copy(sealSize = size, showSealSizeSelectionSheet = false) }
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        }
        SheetRow("取消", onClick = dismiss)
    }
}
