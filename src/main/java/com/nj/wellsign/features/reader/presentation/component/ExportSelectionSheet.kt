/*
 * Shows a bottom sheet with three full-width rows: export the current attachment, export all
 * attachments, and cancel. It appears only while the export UI state's flag is set. Every row, and
 * the sheet's own dismiss path, clears that flag through viewModel.updateUiState. The two export
 * rows then call the callback the caller passed in. Visibility is therefore owned by the
 * ExportViewModel state, and the callbacks only carry out the export.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.export.ExportUiState
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 导出选择底部 Sheet
 * - 沿用本项目 [RoundedCornersBottomSheet] 组件
 * - 内容垂直堆叠，居中，正中字体显示
 * - 根据 uiState.showExportSelectionSheet 显示/隐藏，关闭时隐藏
 */
@Composable
fun ExportSelectionSheet(
    uiState: ExportUiState,
    viewModel: ExportViewModel,
    onExportCurrentFile: () -> Unit,
    onExportUnionFile: () -> Unit
) {
    // Returning early when the flag is false removes the sheet from composition entirely, so a
    // fresh sheet is composed each time the flag turns true again.
    if (!uiState.showExportSelectionSheet) return
    // The transparent container and zero content padding leave the rows to supply their own look.
    // A swipe or an outside tap goes through onDismissRequest, which clears the same flag as the
    // cancel row.
    RoundedCornersBottomSheet(
        onDismissRequest = { viewModel.updateUiState { it.copy(showExportSelectionSheet = false) } },
        containerColor = Color.Transparent,
        contentPadding = PaddingValues(0.dp)
    ) {
        // 垂直堆叠：导出当前附件 / 分隔线 / 导出全部附件 / 分隔线 / 取消
        // 居中显示 + 居中加粗 16sp 字体
        val itemHeight = 50.dp
        // All rows share itemHeight, so each selectable row is 50dp tall.
        Column(
            modifier = Modifier
        ) {
            // 导出当前附件（居中加粗）
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .ofButton(
                        variant = Theme.button.transparent,
                        onClick = {
                            viewModel.updateUiState { it.copy(showExportSelectionSheet = false) }
                            onExportCurrentFile()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The click handler above clears the flag before calling onExportCurrentFile, so
                // the sheet is gone on the next recomposition even if the callback starts long
                // work or throws.
                Text(
                    text = "导出当前附件",
                    color = Color(0xFF212121),
                    fontWeight = FontWeight.Bold,
                    style = Theme.typography.fontSize16,
                )
            }
            // 分隔线
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // 导出全部附件（居中加粗）
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .ofButton(
                        variant = Theme.button.transparent,
                        onClick = {
                            viewModel.updateUiState { it.copy(showExportSelectionSheet = false) }
                            onExportUnionFile()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // This row follows the same order as the first one: hide first, then call
                // onExportUnionFile. Both export labels use a fixed dark color rather than the
                // theme's primary color used by the cancel label.
                Text(
                    text = "导出全部附件",
                    color = Color(0xFF212121),
                    fontWeight = FontWeight.Bold,
                    style = Theme.typography.fontSize16,
                )
            }

            // This 5dp divider, ten times the 0.5dp separator between the export rows, sets the
            // cancel row apart from the two export actions.
            HorizontalDivider(
                thickness = 5.dp,
                color = Theme.color.line,
            )

            // 取消（居中）
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .ofButton(
                        variant = Theme.button.transparent,
                        onClick = {
                            viewModel.updateUiState { it.copy(showExportSelectionSheet = false) }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Cancel only clears the flag and calls neither callback, so it has the same
                // effect as dismissing the sheet.
                Text(
                    text = "取消",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Bold,
                    style = Theme.typography.fontSize16,
                )
            }

        }
    }
}
