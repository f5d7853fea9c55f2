/*
 * Draws a draft's action sheet and the two overlays it can open, all driven by FilesUiState fields
 * that FilesViewModel.updateUiState sets and clears. Picking an action first clears
 * showDraftBoxOperationSheet and then runs the action. Rename, migrate and delete only store the
 * file in another field, and that field opens its dialog or sheet on the next composition. The
 * migrate sheet and delete dialog are composed outside the let block, so they stay up after the
 * action sheet has closed.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.attachments

/**
 * The draft list's "more" sheet for FilesUiState.showDraftBoxOperationSheet: sign, export, rename,
 * copy, move to another identity, move to the finished files, delete. Moving and deleting go
 * through the migrate sheet and the delete dialog, which FilesUiState's showMoveFileDialog and
 * showDeleteFileDialog hold open.
 */
@Composable
fun DraftBoxOperationSheet(
    uiState: FilesUiState,
    viewModel: FilesViewModel,
    exportFile: (ExportContent.SingleFile) -> Unit,
    prepareFile: PrepareFile,
    moveToFinished: MoveToFinished,
) {
    uiState.showDraftBoxOperationSheet?.let { file ->
        val dismiss = { viewModel.updateUiState { it.copy(showDraftBoxOperationSheet = null) } }
        val operations = listOf<Pair<String, () -> Unit>>(
            "发起签署" to { prepareFile(file) },
            "导出文件" to {
                // Export uses the first attachment only, so a draft whose attachments are null or
                // empty makes this entry do nothing.
                file.attachments?.firstOrNull()?.let { attachment ->
                    exportFile(ExportContent.SingleFile(file, attachment, attachment.caSigned))
                }
            },
            "重命名" to { viewModel.updateUiState { it.copy(showRenameDraftFileDialog = file) } },
            "复制" to { viewModel.onCopyDraftBoxFile(file) },
            "迁移" to { viewModel.updateUiState { it.copy(showMoveFileDialog = file) } },
            "移至已完成" to { moveToFinished(file) },
            "删除文件" to { viewModel.updateUiState { it.copy(showDeleteFileDialog = file) } },
        )
        RoundedCornersBottomSheet(onDismissRequest = dismiss) {
            // The last entry, delete, is tinted with the primary color, and dividers go only
            // between entries.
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
                if (index < operations.lastIndex) HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    val moving = uiState.showMoveFileDialog
    // onSure acts on the file captured at this composition, and once the field is cleared the null
    // check turns a late confirm into a no-op.
    MigrateSheet(
        showSheet = moving != null,
        onDismiss = { viewModel.updateUiState { it.copy(showMoveFileDialog = null) } },
        onSure = { identity -> moving?.let { viewModel.onMigrateDraftFile(listOf(it), FileType.DraftBox, identity) } },
    )

    val deleting = uiState.showDeleteFileDialog
    // Confirming runs onDismissRequest before onDeleteFile, which clears the field first, but the
    // delete still gets the file captured in deleting above.
    DeleteFileDialog(
        isShow = deleting != null,
        onDismissRequest = { viewModel.updateUiState { it.copy(showDeleteFileDialog = null) } },
        onDeleteFile = { deleting?.let { viewModel.onDeleteDraftBoxFile(it) } },
    )
}
