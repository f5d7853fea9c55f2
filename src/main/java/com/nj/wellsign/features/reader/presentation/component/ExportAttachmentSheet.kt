/*
 * Shows a bottom sheet of three share targets for the content held in uiState.showExportSheet, and
 * composes nothing while that is null. Each item wraps the content in an ExportRequest and passes
 * it, with the host activity, to the view model. Dismissing the sheet clears showExportSheet.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.features.export.ExportRequest
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel

/**
 * Share targets for a sign-flow attachment (one, or all of them zipped): the ones
 * [AttachmentViewModel.onExport] handles. Shown while showExportSheet holds the content.
 */
@Composable
fun ExportAttachmentSheet(uiState: AttachmentUiState, viewModel: AttachmentViewModel) {
    // A null showExportSheet means the sheet is closed, so the function returns before composing
    // anything.
    val content = uiState.showExportSheet ?: return
    // asActivity can yield null. In that case export only dismisses the sheet and nothing is
    // shared.
    val activity = LocalContext.current.asActivity()
    val onDismiss = { viewModel.updateUiState { copy(showExportSheet = null) } }
    // onExport clears showExportSheet itself before sharing.
    val export = { request: ExportRequest -> activity?.let { viewModel.onExport(it, request) } ?: onDismiss() }

    // Dismissing by gesture and exporting without an activity both go through onDismiss, which
    // resets the same state field.
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        SimpleOperationSheetItem(painter = painterResource(R.drawable.ic_export_to_wechat_v1), text = "微信") {
            export(ExportRequest.ShareToWechat(content))
        }
        SimpleOperationSheetItem(painter = painterResource(R.drawable.ic_share_to_qq), text = "QQ好友") {
            export(ExportRequest.ShareToTencentQQ(content))
        }
        SimpleOperationSheetItem(painter = painterResource(R.drawable.ic_share_to_more_applications), text = "更多应用") {
            export(ExportRequest.ShareToExternalApps(content))
        }
    }
}
