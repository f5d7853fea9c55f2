/*
 * Shows a delete confirmation for the merge file whose index is stored in
 * uiState.showDeleteMergeFileDialog, and renders nothing while that field is null. Both buttons
 * clear the field to close the dialog. Confirm then calls viewModel.onDeleteFile with the index.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel

@Composable
fun DeleteMergeFileDialog(
    uiState: MergeFileUiState,
    viewModel: MergeFileViewModel
) {
    val index = uiState.showDeleteMergeFileDialog ?: return
    val onDismiss = {
        viewModel.updateUiState { uiState ->
            uiState.copy(showDeleteMergeFileDialog = null)
        }
    }
    // The index is captured in a local val before the state is cleared, so the delete still
    // targets the right file after the dialog state is reset.
    val onConfirm = {
        viewModel.updateUiState { uiState ->
            uiState.copy(showDeleteMergeFileDialog = null)
        }
        viewModel.onDeleteFile(index)
    }

    ConfirmationDialog(
        titleText = "删除文件",
        contentText = "确认是否删除当前文件？",
        onNegativeClick = onDismiss,
        onPositiveClick = onConfirm
    )
}
