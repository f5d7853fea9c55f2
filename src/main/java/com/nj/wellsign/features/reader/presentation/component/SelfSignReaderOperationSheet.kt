/*
 * Draws the self-sign reader "More" bottom sheet and routes each item tap to the PDF view, the
 * view model, an activity launch or a caller callback. Most items call onDismissRequest first and
 * then run their action. The toolbox and reject items instead set local flags, which draw
 * ToolboxSheet or RejectSignDialog beside the sheet. Which items appear depends on
 * fileState.formType, the current readerType, whether flow attachments exist and the sign detail.
 * The reading-mode switch writes the new type to shared preferences and to the UI state, so the
 * item's label and icon flip on the next composition.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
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
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.signdetail.isSupportReturn
import com.nj.wellsign.features.signflow.FlowShareMode
import com.nj.wellsign.features.signflow.SignFlowReturnActivity
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.signflow.SignFlowShareActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.flowAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

/**
 * 自签阅读页「更多」操作 BottomSheet。
 *
 * 提供搜索、工具箱、缩略图、阅读模式切换、验签、转发签署、查看附件、预览、退回签署与拒绝签署入口；
 * 拒绝签署弹窗与 [ToolboxSheet] 也由本 Sheet 负责显示。
 */
@Composable
fun SelfSignReaderOperationSheet(
    isVisible: Boolean,
    uiState: ReaderUiState<ReaderFileState.SelfSign>,
    viewModel: SelfSignReaderViewModel,
    pdfView: WSPDFView,
    onStartPreview: () -> Unit,
    onDismissRequest: () -> Unit,
    onToolOne: () -> Unit = {},
    onToolTwo: () -> Unit = {},
    onToolThree: () -> Unit = {},
    onRejectSigned: () -> Unit = {},
    onSearch: () -> Unit = {}
) {
    // Returning early also drops the remembered flags below from the composition, so the toolbox
    // and reject dialog start closed each time the sheet is shown again.
    if (!isVisible) return
    // Without a file state from the view model nothing is drawn, including the dialog and the
    // toolbox.
    val fileState = viewModel.getFileState() ?: return

    var showRejectDialog by remember { mutableStateOf(false) }
    var showToolbox by remember { mutableStateOf(false) }

    // Dismissing the sheet only calls the caller's callback; visibility is controlled by the
    // caller through isVisible.
    RoundedCornersBottomSheet({ onDismissRequest() }) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Text(
                text = "更多",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16
            )
        }

        Box(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            SimpleOperationSheetItem(
                Modifier.fillMaxWidth(),
                painterResource(R.drawable.ic_search_v1),
                "搜索"
            ) {
                // The sheet is dismissed before the search callback runs, so the search UI is not
                // opened underneath the sheet.
                onDismissRequest()
                onSearch()
            }
        }

        // The toolbox row is hidden when formType is 2 or 3 and shown for every other value.
        if (fileState.formType != 2 && fileState.formType != 3) {
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_tool_kit),
                    "工具箱"
                ) {
                    // The sheet is not dismissed here; ToolboxSheet is drawn over it, and its
                    // close callback both clears this flag and dismisses the sheet.
                    showToolbox = true
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            Row(modifier = Modifier.height(60.dp)) {
                SimpleOperationSheetItem(
                    Modifier.weight(1f),
                    painterResource(R.drawable.ic_thumbnail_v1),
                    "缩略图"
                ) {
                    onDismissRequest()
                    pdfView.showPdfThumbnail()
                }

                VerticalDivider(
                    Modifier.padding(vertical = 14.dp),
                    0.5.dp,
                    Theme.color.line
                )

                // The current mode is read from the UI state, which is updated below after a
                // switch, rather than from the view model's file state.
                val readerType = uiState.fileState.meta.readerType
                SimpleOperationSheetItem(
                    Modifier.weight(1f),
                    painterResource(
                        if (readerType == 2) R.drawable.ic_reader_type_single_v1 else R.drawable.ic_continurous_page
                    ),
                    if (readerType == 2) "单页视图" else "连续视图"
                ) {
                    onDismissRequest()
                    // The item toggles between two values: with readerType 2 it sets 6, and with
                    // any other value, 6 included, it sets 2.
                    val newType = if (readerType == 2) 6 else 2
                    pdfView.switchReaderTurnPageMode(newType)
                    // The chosen mode is stored under "sp_reader_type" in addition to being
                    // applied to the open PDF view.
                    writeSharedPreferences {
                        putInt("sp_reader_type", newType)
                    }
                    // The toast names the new mode: newType 2 reads as continuous view and 6 as
                    // single-page view.
                    TipsToast.infos.show("已切换到${if (newType == 2) "连续" else "单页"}视图")
                    // Copying the new readerType into the UI state makes the label and icon above
                    // reflect the mode that is now active.
                    viewModel.updateUiState {
                        copy(fileState = this.fileState.copy(meta = this.fileState.meta.copy(readerType = newType)))
                    }
                }
            }

            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)

            SimpleOperationSheetItem(
                Modifier.fillMaxWidth(),
                painterResource(R.drawable.ic_verify_signature_v1),
                "验签"
            ) {
                onDismissRequest()
                pdfView.showPdfSignInfo()
            }
        }

        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            SimpleOperationSheetItem(
                Modifier.fillMaxWidth(),
                painterResource(R.drawable.ic_transmit_sign_v1),
                "转发签署"
            ) {
                onDismissRequest()
                // Sharing is started in deferred mode with only the current document's objectId.
                SignFlowShareActivity.start(FlowShareMode.Deferred(fileState.parseObject.objectId))
            }

            val flowAttachments = uiState.fileState.parseObject?.flowAttachments
            // The attachments entry and its divider appear only when the parse object exists and
            // has at least one flow attachment.
            if (!flowAttachments.isNullOrEmpty()) {
                HorizontalDivider(
                    Modifier.padding(start = 16.dp),
                    0.5.dp,
                    Theme.color.line
                )
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_show_attachments_v1),
                    "查看附件",
                    icon = { FlowAttachmentBadge(uiState) }
                ) {
                    onDismissRequest()
                    AttachmentReaderActivity.start(uiState.fileState.parseObject)
                }
            }

            // Preview appears for any positive formType, so formType 2 or 3 shows preview but no
            // toolbox.
            if (fileState.formType > 0) {
                HorizontalDivider(
                    Modifier.padding(start = 16.dp),
                    0.5.dp,
                    Theme.color.line
                )
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_eye_v1),
                    "预览"
                ) {
                    onDismissRequest()
                    onStartPreview()
                }
            }
        }

        val signDetail = uiState.fileState.signDetail
        // 加入签署且仅一名签署人时不显示退回/拒绝入口
        if (signDetail == null || !signDetail.joinSign || signDetail.signLinkSignatoryJsonList.size != 1) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // The return entry and the divider after it appear only when the sign detail
                // supports return.
                if (signDetail != null && signDetail.isSupportReturn) {
                    SimpleOperationSheetItem(
                        Modifier.fillMaxWidth(),
                        painterResource(R.drawable.ic_flow_v3),
                        "退回签署"
                    ) {
                        onDismissRequest()
                        // The result of the return flow is not acted on here. It is stored in the
                        // UI state as showReturnSignFlowCommentSheet.
                        SignFlowReturnActivity.start(signDetail, fileState.parseObject) { returnRequest ->
                            viewModel.updateUiState {
                                // The callback's value is cast to SignFlowReturnRequest before it
                                // is stored.
                                copy(showReturnSignFlowCommentSheet = returnRequest as SignFlowReturnRequest)
                            }
                        }
                    }
                    HorizontalDivider(
                        Modifier.padding(start = 16.dp),
                        0.5.dp,
                        Theme.color.line
                    )
                }

                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_reject_v1),
                    "拒绝签署",
                    Theme.color.primary
                ) {
                    // Only the dialog flag is set; the sheet stays open until the reject is
                    // confirmed.
                    showRejectDialog = true
                }
            }
        }
    }

    // The dialog is composed outside the sheet content, so it can be shown whether or not it is on
    // top of the sheet, and it is removed along with the sheet when isVisible becomes false.
    RejectSignDialog(
        showRejectDialog,
        { showRejectDialog = false },
        {
            // The reject callback runs before the dismissal, which may hide the sheet and the
            // dialog with it.
            onRejectSigned()
            onDismissRequest()
        }
    )

    if (showToolbox) {
        // The toolbox is opened with text search marked as unavailable, and the three tool
        // callbacks are passed straight through from the caller.
        ToolboxSheet(
            uiState,
            viewModel,
            pdfView,
            {
                // Closing the toolbox also closes this sheet, so the user returns to the reader
                // rather than to the "More" menu.
                showToolbox = false
                onDismissRequest()
            },
            onToolOne,
            onToolTwo,
            onToolThree,
            isSearchPdfTextAvailable = false
        )
    }
}
