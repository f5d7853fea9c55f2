/*
 * Three dialogs driven by FilesUiState. Each draws nothing while its field is null or false, and
 * every close path writes that field back through FilesViewModel.updateUiState, which hides the
 * dialog on the next composition.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.SimpleInputDialogComponent

/**
 * Renames the draft that FilesUiState.showRenameDraftFileDialog holds; closing clears it.
 */
@Composable
fun RenameDraftFileDialog(uiState: FilesUiState, viewModel: FilesViewModel) {
    // The input starts from the draft's "fileName" key, or empty when that key is missing.
    val draft = uiState.showRenameDraftFileDialog ?: return
    val dismiss = { viewModel.updateUiState { it.copy(showRenameDraftFileDialog = null) } }
    // Confirming clears the field first and then passes the typed name with the draft captured
    // above.
    SimpleInputDialogComponent(
        titleText = "重命名",
        inputText = draft.getString("fileName") ?: "",
        inputHintText = "请输入文件名",
        onNegativeClick = dismiss,
        onPositiveClick = { name ->
            dismiss()
            viewModel.onRenameDraftBoxFile(draft, name)
        },
    )
}

/**
 * Renames the finished attachment that FilesUiState.showRenameFinishedFileDialog holds; closing
 * clears it.
 */
@Composable
fun RenameFinishedFileDialog(uiState: FilesUiState, viewModel: FilesViewModel) {
    val attachment = uiState.showRenameFinishedFileDialog ?: return
    val dismiss = { viewModel.updateUiState { it.copy(showRenameFinishedFileDialog = null) } }
    SimpleInputDialogComponent(
        titleText = "重命名",
        inputText = attachment.fileName ?: "",
        inputHintText = "请输入文件名",
        onNegativeClick = dismiss,
        onPositiveClick = { name ->
            dismiss()
            viewModel.onRenameFinishedFile(attachment, name)
        },
    )
}

/**
 * A file with signing grids opens only in the mini program; says so.
 */
@Composable
fun OpenSignGridFileDeniedDialog(uiState: FilesUiState, viewModel: FilesViewModel) {
    if (!uiState.showOpenSignGridFileDeniedDialog) return
    // Both the dismiss request and the positive button only reset the flag; the dialog offers no
    // other action.
    val dismiss = { viewModel.updateUiState { it.copy(showOpenSignGridFileDeniedDialog = false) } }
    ICDialog(
        titleText = "打开文件失败",
        contentText = "文件中包含签字格子，请到小程序中进行查看",
        onDismissRequest = dismiss,
        onPositiveClick = dismiss,
    )
}
