/*
 * Shows a "continue filling the form" confirmation when a draft still has unfilled form fields, in
 * two variants: one before export and one before starting a signing flow. Each composable reads
 * its own nullable field from the UI state, and a non-null value both shows the dialog and is
 * passed on to the proceed action. Either button first clears that field through the view model.
 * It then either proceeds with the export or signing step, or asks the PDF view to move to the
 * unfilled form field.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

@Composable
fun ExportHaveUnInputFormObjectDialog(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    pdfView: WSPDFView,
) {
    fun onDismissRequest() {
        // Setting the field to null hides the dialog on the next recomposition, so each button
        // clears it before acting.
        viewModel.updateUiState { copy(showExportHaveUnInputFormObjectDialog = null) }
    }

    // The lambdas capture `it` when the dialog is composed, so the export event still gets the
    // value after the state field is cleared.
    uiState.showExportHaveUnInputFormObjectDialog?.let {
        ConfirmationDialog(
            titleText = "继续填写表单",
            contentText = "有未填写的表单域，是否继续填写？",
            config = ConfirmationDialogDefaults.getConfig().copy(negativeText = "导出文件"),
            onNegativeClick = {
                onDismissRequest()
                viewModel.sendNavigationEvent(ReaderEvent.ExportFile(it))
            },
            onPositiveClick = {
                onDismissRequest()
                pdfView.locateUnInputFormPosition()
            },
        )
    }
}

@Composable
fun StartSignHaveUnInputFormObjectDialog(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    pdfView: WSPDFView,
) {
    fun onDismissRequest() {
        viewModel.updateUiState { copy(showStartSignHaveUnInputFormObjectDialog = null) }
    }

    // The negative button opens the signing settings screen with the stored value instead of
    // sending a navigation event.
    uiState.showStartSignHaveUnInputFormObjectDialog?.let {
        ConfirmationDialog(
            titleText = "继续填写表单",
            contentText = "有未填写的表单域，是否继续填写？",
            config = ConfirmationDialogDefaults.getConfig().copy(negativeText = "发起签署"),
            onNegativeClick = {
                onDismissRequest()
                SignFlowSettingsActivity.start(it, true)
            },
            onPositiveClick = {
                onDismissRequest()
                pdfView.locateUnInputFormPosition()
            },
        )
    }
}
