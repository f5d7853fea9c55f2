package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog

/**
 * Asks before a file is deleted. Confirming closes the dialog and then deletes.
 */
@Composable
fun DeleteFileDialog(
    isShow: Boolean,
    onDismissRequest: () -> Unit,
    onDeleteFile: () -> Unit,
) {
    if (!isShow) return
    ConfirmationDialog(
        titleText = "删除文件",
        contentText = "删除后文件将无法恢复，确定删除吗？",
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onDeleteFile()
        },
    )
}
