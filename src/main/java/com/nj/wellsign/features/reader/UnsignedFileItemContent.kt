/*
 * Renders one tappable row of the unsigned-file list: a file-type icon picked from the attachment
 * URL and a single-line, ellipsized file name. A tap calls the confirm state's onCancel, clears
 * showUnsignedFilesSubmitConfirmSheet through the view model, then sends an event that switches
 * the reader to that file's position. A thin divider is drawn under every row except the last,
 * based on index and the size of the state's file list.
 */
package com.nj.wellsign.features.reader

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * One instance is built per list item with its position and divider color; invoke composes it
 * inside the caller's item scope.
 */
class UnsignedFileItemContent<T : ReaderFileState>(private val state: UnsignedFilesSubmitConfirmState, private val model: CommitSignViewModel<T>, private val uiState: ReaderUiState<T>, private val attachment: Attachment, private val index: Int, private val color: Color) {

    /**
     * Order: onCancel runs first, then the confirm state is cleared, then navigation. uiState is
     * the snapshot captured at construction, not the latest state.
     */
    private fun onConfirm(
        state: UnsignedFilesSubmitConfirmState,
        model: CommitSignViewModel<T>,
        uiState: ReaderUiState<T>,
        attachment: Attachment
    ) {
        // 调用取消回调
        state.onCancel()

        // 重置状态
        model.updateUiState { prevState ->
            prevState.resetUiState()
        }

        // 发送切换事件
        val newIndex = uiState.fileState.meta.fileIdList.indexOf(attachment.sequenceId)
        // indexOf yields -1 when sequenceId is absent, and that value is sent unchanged; for ids
        // [a, b, c] and sequenceId b the event carries 1.
        model.sendNavigationEvent(
            ReaderEvent.SwitchUnsignFile(newIndex)
        )
    }

    private fun ReaderUiState<T>.resetUiState(): ReaderUiState<T> {
        // Only the sheet flag becomes null; copy keeps every other field of the previous state.
        return this.copy(showUnsignedFilesSubmitConfirmSheet = null)
    }

    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        renderItem(item)
    }

    @Composable
    private fun renderItem(item: LazyItemScope) {
        // Modifier order matters: ofButton wraps the full-width 52dp box before the 12dp side
        // padding, while drawWithContent comes after it, so the divider spans the padded width.
        val modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .ofButton(onClick = {
                onConfirm(state, model, uiState, attachment)
            })
            .padding(horizontal = 12.dp)
            .drawWithContent {
                // Content is drawn first, so the divider sits on top along the bottom edge.
                drawContent()
                // 非最后一项时绘制底部分隔线
                if (index < state.unSignedFiles.size - 1) {
                    // With three files, indices 0 and 1 get a line and index 2 does not;
                    // strokeWidth is in pixels.
                    drawLine(
                        color = color,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 0.5f
                    )
                }
            }

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {


            // 文件图标
            Image(
                painter = painterResource(
                    com.nj.wellsign.core.model.FileFormat
                        .fromUrl(
                            attachment.ossUrl
                                ?: com.nj.wellsign.core.model.FileFormat.PDF.extension
                        ).getIconResource()
                ),
                contentDescription = "文件类型",
                modifier = Modifier.size(24.dp)
            )

            // 文件名
            Text(
                text = attachment.fileName ?: "",
                modifier = Modifier
                    .weight(1f)
                ,
                color = Theme.color.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }
    }
}
