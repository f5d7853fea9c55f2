/*
 * Shows a bottom sheet of actions for the attachment held in uiState.showFinishedOperationSheet,
 * followed by MigrateSheet and DeleteFileDialog, which are driven by local state. Tapping a row
 * first clears that field through the view model and then runs the row's action. Migrate and
 * delete store the attachment locally, so their follow-up UI can appear after the sheet is gone.
 * Confirming in either one passes a one-item list to the view model.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * The finished list's "more" sheet for FilesUiState.showFinishedOperationSheet: export, rename,
 * move into a folder, move to another identity, delete.
 */
@Composable
fun FinishedOperationSheet(
    uiState: FilesUiState,
    viewModel: FilesViewModel,
    onExportAttachment: (Attachment) -> Unit,
    onMoveAttachment: (Attachment) -> Unit,
) {
    // These are held here rather than in uiState, so they outlive the sheet's dismissal. Null
    // keeps the related UI hidden.
    var migrating by remember { mutableStateOf<Attachment?>(null) }
    var deleting by remember { mutableStateOf<Attachment?>(null) }
    // A null field draws no sheet, but MigrateSheet and DeleteFileDialog below are still composed.
    uiState.showFinishedOperationSheet?.let { attachment ->
        val dismiss = { viewModel.updateUiState { it.copy(showFinishedOperationSheet = null) } }
        // The list order matters. The last entry is coloured primary through the lastIndex check,
        // so appending after delete would move that colour.
        val operations = listOf<Pair<String, () -> Unit>>(
            "导出文件" to { onExportAttachment(attachment) },
            "重命名" to { viewModel.updateUiState { it.copy(showRenameFinishedFileDialog = attachment) } },
            "移动到文件夹" to { onMoveAttachment(attachment) },
            "迁移" to { migrating = attachment },
            "删除文件" to { deleting = attachment },
        )
        RoundedCornersBottomSheet(onDismissRequest = dismiss) {
            // dismiss runs before action. Tapping "迁移", for example, hides this sheet and then
            // sets migrating, which shows MigrateSheet.
            operations.forEachIndexed { index, (title, action) ->
                Text(
                    text = title,
                    style = Theme.typography.fontSize16,
                    color = if (index == operations.lastIndex) Theme.color.primary else Theme.color.primaryText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .ofButton(onClick = {
                            dismiss()
                            action()
                        })
                        .padding(vertical = 16.dp),
                )
                // Dividers go between rows only, with none after the last row.
                if (index < operations.lastIndex) HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    // MigrateSheet calls onDismiss before onSure, which resets migrating to null. This captured
    // value still holds the attachment, so onSure can migrate it.
    val migratingTarget = migrating
    MigrateSheet(
        showSheet = migrating != null,
        onDismiss = { migrating = null },
        onSure = { identity -> migratingTarget?.let { viewModel.onMigrateFinishedFile(listOf(it), FileType.Finished, identity) } },
    )

    // The delete lambda uses this captured attachment, so a later reset of deleting does not
    // change which file is deleted.
    val deletingTarget = deleting
    DeleteFileDialog(
        isShow = deleting != null,
        onDismissRequest = { deleting = null },
        onDeleteFile = { deletingTarget?.let { viewModel.onDeleteFinishedFile(listOf(it)) } },
    )
}
