/*
 * Asks whether to delete a GraphicsHqForm together with its repeat copies, and shows only while
 * uiState.showDeleteRepeatHqFormDialog holds that form. Cancel only clears the field. Confirm
 * clears it, calls pdfView.deleteRepeatHqForm on the captured form and then shows a success toast.
 * Only the positive button text differs from the default dialog config.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

@Composable
fun <T : ReaderFileState> DeleteRepeatHqFormDialog(
    pdfView: WSPDFView,
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>
) {
    val hqForm: GraphicsHqForm = uiState.showDeleteRepeatHqFormDialog ?: return
    // The message includes the form's name, read from hqFormDetail.formName.
    val text = "当前${hqForm.hqFormDetail.formName}有重复域副本将同时删除，确认一起删除吗？"
    val config = ConfirmationDialogDefaults.config.copy(
        positiveText = "删除"
    )
    val onDismiss = {
        viewModel.updateUiState { uiState ->
            uiState.copy(showDeleteRepeatHqFormDialog = null)
        }
    }
    // Clearing the state first hides the dialog. The deletion still works because hqForm is held
    // in a local val rather than read back from the state.
    val onConfirm = {
        viewModel.updateUiState { uiState ->
            uiState.copy(showDeleteRepeatHqFormDialog = null)
        }
        pdfView.deleteRepeatHqForm(hqForm)
        TipsToast.success.show("已删除")
    }

    ConfirmationDialog(
        titleText = "重复签署域删除",
        contentText = text,
        config = config,
        onNegativeClick = onDismiss,
        onPositiveClick = onConfirm
    )

}
