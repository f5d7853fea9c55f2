/*
 * Renders the bottom bar of the reader for a file sent by others, choosing one of several bars
 * from the user's permissions and the file's formType, plus an operation sheet that any bar can
 * open. Template, text and handwriting actions go through requestRealNameSignPermission, which
 * either runs the action or puts a denial message into the view model's UI state. The template
 * path also depends on formType: type 2 requests a sign-grid image, while other types request a
 * normal image, and type 3 first locates the multi-sign area on the PDF view. The local isOpen
 * flag is the only state shared between the bars and the sheet.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

@Composable
fun OthersSignReaderBottomBar(
    uiState: ReaderUiState<ReaderFileState.OthersSign>,
    viewModel: OthersSignReaderViewModel,
    pdfView: WSPDFView,
    onStartHandwriting: () -> Unit,
    onInsertSignGrid: () -> Unit,
    onCommitSign: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    // Returning here skips the remember below, so when the search bar hides again isOpen is
    // created anew as false and any open sheet is gone.
    if (uiState.isSearchBarVisible) return
    // Without a file state from the view model, neither the bar nor the sheet is composed.
    val file = viewModel.getFileState() ?: return
    // Set true by every bar's tool-box callback and reset only by the sheet's dismiss request.
    var isOpen by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.color.border,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Branches are tried in order, so sign permission wins over edit permission, and edit
            // wins over start user. For example, a user with both sign and edit permission on a
            // formType 2 file gets WaitSignHqFormBar. With sign permission but a formType outside
            // 0 to 4, control falls through to the edit or start-user checks, and if none match
            // the row stays empty.
            when {
                uiState.fileState.haveSignPermission && file.formType == 0 -> {
                    WaitSignNormalBar(
                        uiState = uiState,
                        onSignTemplateSelection = {
                            onSignTemplateSelection(file, pdfView, viewModel)
                        },
                        onInsertText = {
                            requestRealNameSignPermission(file, viewModel) {
                                pdfView.insertText()
                            }
                        },
                        onStartHandwrite = {
                            requestRealNameSignPermission(file, viewModel) {
                                onStartHandwriting()
                            }
                        },
                        onShowToolBoxSheet = { isOpen = true },
                        onSubmit = onCommitSign
                    )
                }
                uiState.fileState.haveSignPermission && file.formType in listOf(1, 4) -> {
                    WaitSignPDFFormBar(
                        uiState = uiState,
                        viewModel = viewModel,
                        onShowToolBoxSheet = { isOpen = true },
                        onSubmit = onCommitSign,
                    )
                }
                uiState.fileState.haveSignPermission && file.formType in listOf(2, 3) -> {
                    WaitSignHqFormBar(
                        uiState = uiState,
                        onSignTemplateSelection = {
                            onSignTemplateSelection(file, pdfView, viewModel)
                        },
                        onShowToolBoxSheet = { isOpen = true },
                        onSubmit = onCommitSign
                    )
                }
                uiState.fileState.haveEditPermission -> {
                    // Only formTypes 2 and 3 show the insert-sign-grid action.
                    val isMultiSignArea = file.formType in listOf(2, 3)
                    WaitSignEditBar(
                        uiState = uiState,
                        showInsertSignGrid = isMultiSignArea,
                        onInsertSignGrid = {
                            insertSignGrid(file, pdfView, onInsertSignGrid)
                        },
                        onShowToolBoxSheet = { isOpen = true },
                        onSubmit = onCommitSign
                    )
                }
                uiState.fileState.isStartUser -> {
                    WaitSignStartUserBar(
                        uiState = uiState,
                        onShowToolBoxSheet = { isOpen = true },
                    )
                }
            }
        }
    }
    // Placed outside the Column, so it is composed whenever both early returns pass, and isOpen
    // alone decides whether it shows.
    OthersSignReaderOperationSheet(
        isVisible = isOpen,
        uiState = uiState,
        viewModel = viewModel,
        pdfView = pdfView,
        onDismissRequest = { isOpen = false },
        onSignInfo = {
            onSignTemplateSelection(file, pdfView, viewModel)
        },
        onFlowExport = {
            requestRealNameSignPermission(file, viewModel) {
                pdfView.insertText()
            }
        },
        onFlowShare = {
            requestRealNameSignPermission(file, viewModel, onStartHandwriting)
        },
        onSearch = onDismiss,
    )
}

private fun insertSignGrid(
    file: FileState,
    view: WSPDFView,
    onInsertSignGrid: () -> Unit,
) {
    // Type 2 inserts the multi-sign area directly on the PDF view, and any other type defers to
    // the caller's onInsertSignGrid.
    when (file.formType) {
        2 -> {
            view.insertMultiSignArea()
        }
        else -> {
            onInsertSignGrid()
        }
    }
}

private fun onSignTemplateSelection(
    file: FileState,
    view: WSPDFView,
    model: OthersSignReaderViewModel,
) {
    // The whole selection runs only after the real-name check passes; otherwise no template spec
    // is set.
    requestRealNameSignPermission(file, model) {
        val image = when (file.formType) {
            2 -> {
                MediaSpec.InsertImage.SignGridCompat(source = MediaSource.Gallery, formObjectId = null)
            }
            else -> {
                // Locating the area is a side effect on the view, done before the spec is stored.
                if (file.formType == 3) view.locateMultiSignAreaPosition()
                MediaSpec.InsertImage.NormalFile(source = MediaSource.Gallery)
            }
        }
        // No media is picked here; the chosen spec is only stored in the UI state for the sheet to
        // act on.
        model.updateUiState {
            copy(showSignTemplateSelectionSheet = image)
        }
    }
}

// A CA-signed file may only be signed by a user with verified real name.
private fun requestRealNameSignPermission(
    file: FileState,
    model: OthersSignReaderViewModel,
    onPass: () -> Unit,
) {
    val parseObject = file.parseObject
    // A missing key yields null, which the check below treats like false, so a file counts as
    // CA-signed only when the key is present and true.
    val caSigned = if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null
    // For example, caSigned true and a user without real-name status reaches the dialog, while
    // caSigned false or absent passes for every user.
    if (caSigned != true || UserInfoManager.isRealNameUser) {
        onPass()
    } else {
        model.updateUiState {
            // The requested action is dropped rather than kept, so the user has to start it again.
            copy(showRealNameFeatureDeniedDialog = "实名文件需认证实名身份，\n否则无法提交")
        }
    }
}
