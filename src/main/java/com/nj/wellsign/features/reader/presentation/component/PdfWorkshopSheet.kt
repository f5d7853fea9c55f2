/*
 * Builds a bottom sheet of five PDF operations (merge, watermark, add password, remove password,
 * compress) in two forms. The internal overload takes its visibility from a flag in ReaderUiState.
 * Its rows go through private handlers that first clear that flag through DraftReaderViewModel,
 * then read the current file state and either start an activity or call a callback from the
 * caller. The public overload holds no state: visibility and every action come in as parameters.
 * Both overloads draw their rows with PdfWorkshopSheetItem.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.pdfeditor.ov.FileCompressionActivity
import com.nj.wellsign.features.pdfeditor.ov.WatermarkActivity
import com.nj.wellsign.features.reader.presentation.activity.MergeFileActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

/**
 * Stateful variant. Only the two password actions go back to the caller, as onEncryption and
 * onDecryption. Merge, watermark and compression start their activities directly from the file
 * state that the view model holds.
 */
@Composable
internal fun PdfWorkshopSheet(
    state: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    onDecryption: () -> Unit,
    onEncryption: () -> Unit
) {

    // The sheet leaves composition whenever showPdfWorkshopSheet is false. Clearing that flag is
    // therefore how every close path here hides it.
    if (!state.showPdfWorkshopSheet) return
    // A system dismiss goes through the same dismissSheet helper as the back button, so the state
    // flag is cleared however the sheet is closed.
    RoundedCornersBottomSheet(onDismissRequest = {
        dismissSheet(viewModel)
    }) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // This is a 32dp tap target holding a 24dp icon, pinned to the start of the 56dp
            // header row while the title stays centred.
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .size(32.dp)
                    .ofButton {
                        dismissSheet(viewModel)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The arrow drawable is turned 180 degrees so that one asset can serve as this
                // back control.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_white_100_20dp),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(180f)
                        .size(24.dp),
                    tint = Theme.color.primaryText
                )
            }
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "PDF编辑",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17
            )
        }
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // The merge row is the only row that passes endContent. Its badge is sized 72x40dp
            // before an 8dp start padding is applied, so the image is drawn in the remaining
            // 64x40dp.
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_merging),
                title = "文件合并",
                endContent = {
                    Icon(
                        painter = painterResource(id = R.drawable.vip_gift),
                        tint = Color.Unspecified,
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = 72.dp, height = 40.dp)
                            .padding(start = 8.dp)
                    )
                },
                onClick = { onMergeClick(viewModel) }
            )
            // Each divider is inset 16dp from the start to match the row padding, so the lines
            // line up with the icons rather than the card edge.
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_watermark),
                title = "添删水印",
                onClick = { onWatermarkClick(viewModel) }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line, // 分隔线颜色
            )
            // Adding a password only closes the sheet and calls onEncryption, with no file check.
            // This is unlike the removal row below.
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_encryption),
                title = "添加密码",
                onClick = { onEncryptClick(viewModel, onEncryption) }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line, // 分隔线颜色
            )
            // Removal goes through guardPasswordAction, so the caller's onDecryption runs only
            // after a password check on the file.
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_remove_file_password),
                title = "解除密码",
                onClick = { guardPasswordAction(viewModel, onDecryption) }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line, // 分隔线颜色
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_compression),
                title = "文件压缩",
                onClick = { onCompressionClick(viewModel) }
            )
        }

    }
}

/**
 * Shared by every handler and by both close paths. It replaces the UI state with a copy in which
 * only showPdfWorkshopSheet changes.
 */
private fun dismissSheet(viewModel: DraftReaderViewModel) {
    viewModel.updateUiState {
        copy(showPdfWorkshopSheet = false)
    }
}

// Only continues to decryption when the file actually has an open or edit password.
private fun guardPasswordAction(
    viewModel: DraftReaderViewModel,
    onDecryption: () -> Unit
) {
    // The sheet is dismissed before any check, so it closes even when the lookup below finds no
    // file or no password.
    dismissSheet(viewModel)
    // With no file state, the action ends silently after the sheet closes, with no toast and no
    // callback.
    val fileState = viewModel.getFileState() ?: return
    // Both checks read the file at filePath. Either result alone is enough to continue: for
    // example, open=false and edit=true still reaches onDecryption. Only false and false shows the
    // toast.
    val haveOpen = WellSign.checkHaveOpenPassword(fileState.filePath)
    val haveEdit = WellSign.checkHaveEditPassword(fileState.filePath)
    if (!haveOpen && !haveEdit) {
        TipsToast.infos.show("暂未设置密码")
        return
    }
    onDecryption()
}

/**
 * Hands the whole attachment to the compression screen, unlike merge and watermark, which pass
 * only its objectId.
 */
private fun onCompressionClick(viewModel: DraftReaderViewModel) {
    dismissSheet(viewModel)
    val fileState = viewModel.getFileState() ?: return
    FileCompressionActivity.start(fileState.attachment)
}

/**
 * Merge needs a non-null objectId. When it is null, the sheet closes and nothing else happens.
 */
private fun onMergeClick(viewModel: DraftReaderViewModel) {
    dismissSheet(viewModel)
    val fileState = viewModel.getFileState() ?: return
    val key = fileState.attachment.objectId ?: return
    MergeFileActivity.start(key)
}

private fun onWatermarkClick(viewModel: DraftReaderViewModel) {
    dismissSheet(viewModel)
    val fileState = viewModel.getFileState() ?: return
    // Passes objectId exactly as it is, with no null check, unlike the merge handler.
    WatermarkActivity.start(fileState.attachment.objectId)
}

/**
 * Dismisses first so the sheet is gone before the caller's encryption flow starts.
 */
private fun onEncryptClick(viewModel: DraftReaderViewModel, onEncryption: () -> Unit) {
    dismissSheet(viewModel)
    onEncryption()
}

/**
 * Stateless variant. The caller owns visibility and must hide the sheet when onDismissRequest is
 * called, because every row calls it right before that row's own callback. No file lookup or
 * password check happens here. Each request callback decides for itself what to do.
 */
@Composable
fun PdfWorkshopSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onMergeFileRequest: () -> Unit,
    onWatermarkRequest: () -> Unit,
    onEncryptionRequest: () -> Unit,
    onDecryptionRequest: () -> Unit,
    onCompressionRequest: () -> Unit
) {

    // As with the state flag above, hiding means leaving composition, so visible must become false
    // in response to onDismissRequest.
    if (!visible) return
    RoundedCornersBottomSheet(onDismissRequest = {
        onDismissRequest()
    }) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .size(32.dp)
                    .ofButton {
                        onDismissRequest()
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_white_100_20dp),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(180f)
                        .size(24.dp),
                    tint = Theme.color.primaryText
                )
            }
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "PDF编辑",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17
            )
        }
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_merging),
                title = "文件合并",
                endContent = {
                    Icon(
                        painter = painterResource(id = R.drawable.vip_gift),
                        tint = Color.Unspecified,
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = 72.dp, height = 40.dp)
                            .padding(start = 8.dp)
                    )
                },
                onClick = {
                    onDismissRequest()
                    onMergeFileRequest()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_watermark),
                title = "添删水印",
                onClick = {
                    onDismissRequest()
                    onWatermarkRequest()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_encryption),
                title = "添加密码",
                onClick = {
                    onDismissRequest()
                    onEncryptionRequest()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_remove_file_password),
                title = "解除密码",
                onClick = {
                    onDismissRequest()
                    onDecryptionRequest()
                }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            PdfWorkshopSheetItem(
                painter = painterResource(id = R.drawable.ic_file_compression),
                title = "文件压缩",
                onClick = {
                    onDismissRequest()
                    onCompressionRequest()
                }
            )
        }

    }
}

/**
 * Draws one full-width 60dp row: a 24dp icon, the title 12dp after it, then the optional trailing
 * content. The row's content is vertically centred.
 */
@Composable
private fun PdfWorkshopSheetItem(
    painter: Painter,
    title: String,
    endContent: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) = Row(
    Modifier
        .fillMaxWidth()
        .height(60.dp)
        .ofButton(Theme.button.transparent, onClick = onClick)
        .padding(horizontal = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
    )
    Text(
        text = title,
        color = Theme.color.primaryText,
        fontWeight = FontWeight.Medium,
        style = Theme.typography.fontSize18
    )
    // When endContent is null, the row ends after the title with nothing drawn.
    endContent?.invoke()
}
