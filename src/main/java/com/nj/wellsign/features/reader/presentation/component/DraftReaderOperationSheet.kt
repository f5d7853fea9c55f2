/*
 * Shows a bottom sheet of reader actions for a draft file: export, thumbnails, switching between
 * two page modes, signature verification and deletion, with a confirm dialog before deleting. Two
 * overloads build the same layout. The first reports every action through callbacks. The second
 * reads visibility and page mode from a ReaderUiState and acts directly on DraftReaderViewModel
 * and a WSPDFView. In both, every action except delete closes the sheet first and then runs, and a
 * page-mode change is also saved under "sp_reader_type" and announced with a toast.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.main.files.DeleteFileDialog
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

/**
 * Callback-driven variant: visibility and the current page mode arrive as show and readerType, and
 * the caller owns whatever state each callback should change; onSwitchReaderType receives the new
 * mode value, 2 or 6.
 */
@Composable
fun DraftReaderOperationSheet(
    show: Boolean,
    readerType: Int,
    onDismissRequest: () -> Unit,
    onExport: () -> Unit,
    onDisplayThumbnailRequest: () -> Unit,
    onSwitchReaderType: (Int) -> Unit,
    onDisplaySignInfoRequest: () -> Unit,
    onDeleteFile: () -> Unit
) {
    // Returning before any state is remembered means a hidden sheet composes nothing, including
    // the delete dialog, so showDelete is dropped and starts false again the next time the sheet
    // opens.
    if (!show) return
    // Set only by the delete item and cleared only by the dialog's own dismiss; it lives inside
    // this call, so the caller never sees a pending delete confirmation.
    var showDelete by remember { mutableStateOf(false) }

    // A swipe or outside tap on the sheet goes through the same onDismissRequest callback that
    // each action below calls before doing its work.
    RoundedCornersBottomSheet(onDismissRequest = { onDismissRequest() }) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Text(
                text = "更多",
                modifier = Modifier.align(Alignment.CenterStart),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16
            )
        }
        Box(
            Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // onDismissRequest runs before onExport, so the caller has already been asked to hide
            // the sheet when export begins.
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_export),
                text = "导出文件",
                onClick = {
                    onDismissRequest()
                    onExport()
                }
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 缩略图
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_thumbnail_v1),
                text = "缩略图",
                onClick = {
                    onDismissRequest()
                    onDisplayThumbnailRequest()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // 视图模式切换
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(
                    if (readerType == 2) {
                        // The label and icon name the mode a tap switches to, not the current one;
                        // by the toast text below, 2 is the continuous mode, so readerType 2 shows
                        // the single-page entry.
                        R.drawable.ic_reader_type_single_v1
                    } else {
                        R.drawable.ic_continurous_page
                    }
                ),
                text = if (readerType == 2) "单页视图" else "连续视图",
                onClick = {
                    onDismissRequest()
                    val next = if (readerType == 2) {
                        // Only 2 maps to 6; any other value, including 6 or something unexpected
                        // such as 0, maps to 2. For example, readerType 0 gives next 2 and a
                        // continuous-view toast, so the toggle always lands on one of the two
                        // modes.
                        6
                    } else {
                        2
                    }
                    onSwitchReaderType(next)
                    writeSharedPreferences {
                        // Written after the callback and under the same key both overloads use;
                        // the stored value is next, not the old readerType.
                        putInt("sp_reader_type", next)
                    }
                    TipsToast.infos.show("已切换到${if (next == 2) "连续" else "单页"}视图")
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // 验签
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_verify_signature_v1),
                text = "验签",
                onClick = {
                    onDismissRequest()
                    onDisplaySignInfoRequest()
                }
            )
        }
        // 删除
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // Unlike the other items this does not dismiss the sheet; it only raises the dialog,
            // leaving the sheet open beneath it until the user confirms or cancels.
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_delete_v8),
                text = "删除文件",
                color = Theme.color.primary,
                onClick = {
                    showDelete = true
                }
            )
        }
    }
    // Composed after the sheet but behind the same early-return guard, so it can only appear while
    // show is true. On confirm, onDismissRequest runs before onDeleteFile; if the caller then sets
    // show to false, the dialog leaves composition together with the sheet.
    DeleteFileDialog(
        isShow = showDelete,
        onDismissRequest = { showDelete = false },
        onDeleteFile = {
            onDismissRequest()
            onDeleteFile()
        }
    )
}

/**
 * State-bound variant: it renders only while uiState.showReaderOperationSheet is true and performs
 * each action itself through viewModel and pdfView, so callers pass no callbacks.
 */
@Composable
fun DraftReaderOperationSheet(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    pdfView: WSPDFView
) {
    // The only way this overload hides the sheet; the sheet's own dismiss, every action and the
    // delete confirmation all call it, and it changes nothing but showReaderOperationSheet.
    fun onDismissRequest() {
        viewModel.updateUiState { copy(showReaderOperationSheet = false) }
    }

    // Same guard as the callback variant: while the flag is false nothing below is composed, and
    // showDelete resets on the next opening.
    if (!uiState.showReaderOperationSheet) return
    var showDelete by remember { mutableStateOf(false) }
    RoundedCornersBottomSheet(
        onDismissRequest = { onDismissRequest() }
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Text(
                text = "更多",
                modifier = Modifier.align(Alignment.CenterStart),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16
            )
        }
        Box(
            Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // The sheet is hidden in view-model state before pdfView is handed to
            // viewModel.onExportFile.
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_export),
                text = "导出文件",
                onClick = {
                    onDismissRequest()
                    viewModel.onExportFile(pdfView)
                }
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 缩略图
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_thumbnail_v1),
                text = "缩略图",
                onClick = {
                    onDismissRequest()
                    pdfView.showPdfThumbnail()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // Read from the file's meta on every recomposition and captured by the click handler,
            // so it must be updated after a switch or the next tap would compute the same target
            // again.
            val readerType = uiState.fileState.meta.readerType
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(
                    if (readerType == 2) {
                        R.drawable.ic_reader_type_single_v1
                    } else {
                        R.drawable.ic_continurous_page
                    }
                ),
                text = if (readerType == 2) "单页视图" else "连续视图",
                onClick = {
                    onDismissRequest()
                    val next = if (readerType == 2) {
                        // Same mapping as the callback variant: 2 goes to 6, and every other value
                        // goes to 2.
                        6
                    } else {
                        2
                    }
                    pdfView.switchReaderTurnPageMode(next)
                    writeSharedPreferences {
                        // Saved after the view has already switched. For example, from readerType
                        // 6 both the view mode and the stored "sp_reader_type" become 2.
                        putInt("sp_reader_type", next)
                    }
                    TipsToast.infos.show("已切换到${if (next == 2) "连续" else "单页"}视图")
                    viewModel.updateUiState {
                        copy(
                            fileState = fileState.copy(
                                meta = fileState.meta.copy(readerType = next)
                            )
                        )
                    }
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            // 验签
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_verify_signature_v1),
                text = "验签",
                onClick = {
                    onDismissRequest()
                    pdfView.showPdfSignInfo()
                }
            )
        }
        // 删除
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // Only opens the confirmation; the sheet stays up until the user confirms or cancels.
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_delete_v8),
                text = "删除文件",
                color = Theme.color.primary,
                onClick = {
                    showDelete = true
                }
            )
        }
    }
    // On confirm, the sheet flag is cleared before viewModel.onDeleteFile runs; because this
    // dialog sits behind the same visibility guard, clearing the flag also removes it.
    DeleteFileDialog(
        isShow = showDelete,
        onDismissRequest = { showDelete = false },
        onDeleteFile = {
            onDismissRequest()
            viewModel.onDeleteFile()
        }
    )
}
