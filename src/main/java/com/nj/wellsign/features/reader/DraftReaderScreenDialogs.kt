/*
 * Shows a confirmation dialog when an export or a sign start is requested while form fields are
 * still empty. The two public dialogs share one private dialog and differ only in title and
 * confirm action, and the caller holds the pending value and clears it in onDismissRequest.
 */
package com.nj.wellsign.features.reader

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.thirdparty.parse.Attachment

@Composable
internal fun ExportHaveUnInputFormDialog(
    content: ExportContent?,
    onDismissRequest: () -> Unit,
    onExport: (content: ExportContent) -> Unit,
    onLocateUnInputFormPosition: () -> Unit
) {
    // A null value means nothing is pending, so no dialog is composed.
    if (content == null) return

    // Both handlers call onDismissRequest before their action, so the pending state is cleared
    // before exporting or locating.
    return UnInputFormConfirmationDialog(
        title = "导出文件",
        onConfirm = {
            onDismissRequest()
            onExport(content)
        },
        onDismiss = {
            onDismissRequest()
            onLocateUnInputFormPosition()
        },
    )
}

@Composable
internal fun StartSignHaveUnInputFormDialog(
    list: List<Attachment>?,
    onDismissRequest: () -> Unit,
    onStartSign: (List<Attachment>) -> Unit,
    onLocateUnInputFormPosition: () -> Unit
) {
    // Like the export dialog, a null list shows nothing.
    if (list == null) return

    return UnInputFormConfirmationDialog(
        title = "发起签署",
        onConfirm = {
            onDismissRequest()
            onStartSign(list)
        },
        onDismiss = {
            onDismissRequest()
            onLocateUnInputFormPosition()
        },
    )
}

// Asks whether to continue filling in the form fields that are still empty.
@Composable
private fun UnInputFormConfirmationDialog(
    title: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The positive button runs onConfirm and the negative button runs onDismiss; only the positive
    // label differs from the default config.
    ConfirmationDialog(
        titleText = title,
        contentText = "有未填写的表单域，是否继续填写？",
        config = ConfirmationDialogDefaults.config.copy(positiveText = "继续填写表单"),
        onPositiveClick = onConfirm,
        onNegativeClick = onDismiss
    )
}
