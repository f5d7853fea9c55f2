/*
 * Asks, on leaving the reader with edits, whether to submit for signing, shown while the UI
 * state's showExitReaderCommitDialog flag is set. Both buttons first clear that flag through the
 * view model so the dialog disappears; declining then sends an immediate-exit navigation event,
 * while accepting passes the service and PDF view to commitSignLink.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.reader.ov.ICommitSignLinkService
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

@Composable
fun <T: ReaderFileState> ExitReaderCommitDialog(
    uiState : ReaderUiState<T>,
    viewModel : CommitSignViewModel<T>,
    service: ICommitSignLinkService,
    pdfView: WSPDFView
){
    if (uiState.showExitReaderCommitDialog) {
        ConfirmationDialog(
            titleText = "提交签署",
            contentText = "已添加或修改编辑，是否提交签署？",
            onNegativeClick = {
                viewModel.updateUiState {
                    // Clearing the flag before the follow-up action keeps the dialog from showing
                    // again on the next recomposition.
                    copy(showExitReaderCommitDialog = false)
                }
                viewModel.sendNavigationEvent(ReaderEvent.ExitImmediately)
            },
            onPositiveClick = {
                viewModel.updateUiState {
                    copy(showExitReaderCommitDialog = false)
                }
                viewModel.commitSignLink(service, pdfView)
            }
        )
    }
}
