/*
 * Shows a page-deletion confirmation whenever the UI state holds a page range, with text naming a
 * single page or a span. Dismissing clears that range from the state through the view model, which
 * hides the dialog. Confirming clears the range and then asks the view model to remove those pages
 * from the given PDF view.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

/**
 * 删除PDF本地草稿页码弹窗
 */
@Composable
fun RemovePDFPageDialog(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    pdfView: WSPDFView
) {
    uiState.showRemovePDFPageDialog?.let { range ->
        val desc = buildString {
            append("将删除")
            // For example, a range of 3..3 reads as the single page 3, while 3..5 reads as pages
            // 3-5.
            if (range.first == range.last) {
                append("第${range.first}页")
            } else {
                append("第${range.first}-${range.last}页")
            }
            append("，确认是否删除？")
        }
        val onDismissRequest = remember(viewModel) {
            {
                viewModel.updateUiState {
                    copy(showRemovePDFPageDialog = null)
                }
            }
        }
        // Keyed on range so that confirming removes the range currently shown, not one captured
        // earlier.
        val confirm = remember(viewModel, pdfView, range) {
            {
                onDismissRequest()
                viewModel.onRemovePDFPage(pdfView, range)
            }
        }

        ConfirmationDialog(
            titleText = "删除页",
            contentText = desc,
            onNegativeClick = onDismissRequest,
            onPositiveClick = confirm,
        )
    }
}
