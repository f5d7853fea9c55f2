/*
 * Confirms exporting a file that others sign, picking the notice from counters in the file's parse
 * object, and on confirm closes the dialog before exporting through the current activity.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel

@Composable
fun ExportOthersSignFileDialog(
    visible: Boolean,
    viewModel: OthersSignReaderViewModel,
    onDismissRequest: () -> Unit
) {
    if (visible) {
        // Renders nothing while the view model has no file state.
        val fileState = viewModel.getFileState() ?: return

        val activity = LocalActivity.current
        val message = when {
            // signType 1 wins regardless of counts; otherwise missing counts become 0, so both
            // absent gives 0 >= 0 and the finished message, while 2 commits of 3 signers falls to
            // else.
            fileState.parseObject.getNumber("signType")?.toInt() == 1 ->
                "文件尚未签署完毕，\n导出的文件仅包含已提交的用户笔迹"
            (fileState.parseObject.getNumber("signerCommitCount")?.toInt() ?: 0) >=
                    (fileState.parseObject.getNumber("signerCount")?.toInt() ?: 0) ->
                "文件已签署完毕，导出的文件仅包含已提交的用户笔迹，如需关闭签署请手动关闭。"
            else ->
                "文件尚未签署完毕，\n导出的文件仅包含已提交的用户笔迹"
        }

        // remember keeps one lambda across recompositions until the view model, dismiss callback
        // or activity changes.
        val onConfirm: () -> Unit = remember(viewModel, onDismissRequest, activity) {
            {
                onDismissRequest()
                // Without an activity the dialog still closes but nothing is exported.
                activity?.let { viewModel.exportOthersSignFile(it) }
            }
        }

        ConfirmationDialog(
            titleText = "导出文件",
            contentText = message,
            onNegativeClick = onDismissRequest,
            onPositiveClick = onConfirm
        )
    }
}
