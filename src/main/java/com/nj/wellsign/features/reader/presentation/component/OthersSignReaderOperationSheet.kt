/*
 * Renders the "more" bottom sheet for a document someone else sent for signing. It picks which
 * action groups appear from the sign detail, the user's permissions and fields of the flow's
 * ParseObject. A tap either closes the sheet and calls a caller callback, the PDF view, the view
 * model or a screen start, or raises a local flag that opens the toolbox sheet or the export
 * dialog, both composed after the sheet. Those two call onDismissRequest when closed, so closing
 * them also closes this sheet. isSignFlowUrgeSupported decides whether the urge action is offered.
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
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.ov.SignLinkRevokingActivity
import com.nj.wellsign.features.signflow.AppendFlowParticipantsActivity
import com.nj.wellsign.features.signflow.FlowShareMode
import com.nj.wellsign.features.signflow.SignFlowShareActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.parse.ParseObject

/**
 * The caller owns visibility through isVisible and onDismissRequest. The four trailing callbacks
 * default to no-ops, and three of them are only forwarded into the toolbox.
 */
@Composable
fun OthersSignReaderOperationSheet(
    isVisible: Boolean,
    uiState: ReaderUiState<ReaderFileState.OthersSign>,
    viewModel: OthersSignReaderViewModel,
    pdfView: WSPDFView,
    onDismissRequest: () -> Unit,
    onSignInfo: () -> Unit = {},
    onFlowExport: () -> Unit = {},
    onFlowShare: () -> Unit = {},
    onSearch: () -> Unit = {},
) {
    // Nothing is composed while hidden, not even the toolbox or export dialog. The same holds
    // before the view model has a file state and the UI state has a sign detail.
    if (!isVisible) return
    val fileState = viewModel.getFileState() ?: return
    val signDetail = uiState.fileState.signDetail ?: return

    // isSelf is true when the current user is the flow's sender; it gates export, participant
    // extension, revoke and close.
    val isSelf = remember {
        signDetail.sendUser.userId == UserInfoManager.getUserId()
    }
    // Local flags for the two follow-up surfaces; taps set them and those surfaces' own dismiss
    // callbacks clear them.
    var toolboxVisible by remember { mutableStateOf(false) }
    var exportFileVisible by remember { mutableStateOf(false) }

    // Each action group is a white card with 12dp rounded corners, spaced by 16dp top padding;
    // two-item rows split the width equally by weight.
    RoundedCornersBottomSheet(onDismissRequest) {
        Box(Modifier
            .fillMaxWidth()
            .height(48.dp)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "更多",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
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
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_search_v1),
                text = "搜索",
            ) {
                onDismissRequest()
                onSearch()
            }
        }

        // The card is drawn only when at least one of its items will show: export for the sender,
        // or the attachment viewer when the flow has attachments.
        if (isSelf || !getFlowAttachments(fileState.parseObject).isNullOrEmpty()) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                if (isSelf) {
                    SimpleOperationSheetItem(
                        modifier = Modifier.fillMaxWidth(),
                        painter = painterResource(R.drawable.ic_export),
                        text = "导出文件",
                    ) {
                        // Unlike most items, export does not dismiss the sheet; it only raises the
                        // flag, and the sheet closes once the export dialog is dismissed.
                        exportFileVisible = true
                    }
                }

                val p = fileState.parseObject
                val loadFlowAttachmentsResult = getFlowAttachments(p)
                if (!loadFlowAttachmentsResult.isNullOrEmpty()) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    SimpleOperationSheetItem(
                        modifier = Modifier.fillMaxWidth(),
                        painter = painterResource(R.drawable.ic_show_attachments_v1),
                        text = "查看附件",
                        onClick = {
                            onDismissRequest()
                            AttachmentReaderActivity.start(p)
                        }
                    )
                }
            }
        }

        // The toolbox shows with sign or edit permission, or for the start user when formType is 2
        // or 3; a start user with neither permission and formType 1 does not see it.
        if (
            uiState.fileState.haveSignPermission
                    || uiState.fileState.haveEditPermission
                    || (uiState.fileState.isStartUser && (fileState.formType == 2 || fileState.formType == 3))
        ) {
            Box(modifier = Modifier
                .padding(top = 16.dp)
                .height(60.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)) {
                SimpleOperationSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    painter = painterResource(R.drawable.ic_tool_kit),
                    text = "工具箱",
                ) {
                    // As with export, the toolbox opens on top without dismissing this sheet
                    // first.
                    toolboxVisible = true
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
                    modifier = Modifier.weight(1f),
                    painter = painterResource(R.drawable.ic_thumbnail_v1),
                    text = "缩略图",
                ) {
                    onDismissRequest()
                    pdfView.showPdfThumbnail()
                }
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 14.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
                // readerType is read from the UI state meta, which the click below updates, so the
                // item follows the last switch.
                val readerType =
                    uiState.fileState.meta.readerType
                // The icon and label name the mode a tap switches to. readerType 2 writes 6, and
                // any other value writes 2, so 6 becomes 2. The new value is applied to the PDF
                // view, saved, shown in a toast and copied into the UI state.
                SimpleOperationSheetItem(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(
                        id = if (readerType == 2) R.drawable.ic_reader_type_single_v1 else R.drawable.ic_continurous_page
                    ),
                    text = if (readerType == 2) "单页视图" else "连续视图",
                    onClick = {
                        onDismissRequest()
                        val wsReaderType = if (readerType == 2) 6 else 2
                        pdfView.switchReaderTurnPageMode(wsReaderType)
                        writeSharedPreferences {
                            // The value is kept in shared preferences under this key, apart from
                            // the in-memory state updated below.
                            putInt("sp_reader_type", wsReaderType)
                        }
                        TipsToast.infos.show("已切换到${if (wsReaderType == 2) "连续" else "单页"}视图")

                        viewModel.updateUiState {
                            (fileState as ReaderFileState.OthersSign).let {
                                // Only meta.readerType changes; the rest of the file state and UI
                                // state is copied as is, so the next opening of this sheet shows
                                // the other mode.
                                it.copy(meta = it.meta.copy(readerType = wsReaderType))
                            }.let {
                                copy(fileState = it)
                            }
                        }
                    }
                )
            }
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_verify_signature_v1),
                text = "验签",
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
            Row(modifier = Modifier.height(60.dp)) {
                // A missing timingSendTime counts as 0, so forwarding stays enabled. It is
                // disabled only while a scheduled send time still lies ahead, such as one an hour
                // in the future.
                val isSelected = (fileState.parseObject.getDate("timingSendTime")?.time
                    ?: 0L) < System.currentTimeMillis()
                SimpleOperationSheetItem(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(R.drawable.ic_transmit_sign_v1),
                    text = "转发签署",
                    enabled = isSelected
                ) {
                    onDismissRequest()
                    SignFlowShareActivity.start(FlowShareMode.Deferred(fileState.parseObject.objectId))
                }
                // Urge and its divider appear only when isSignFlowUrgeSupported holds, and the
                // same send-time rule decides whether urge is enabled.
                if (isSignFlowUrgeSupported(fileState.parseObject, signDetail)) {
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 14.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    val isUrgeSelected = (fileState.parseObject.getDate("timingSendTime")?.time
                        ?: 0L) < System.currentTimeMillis()
                    SimpleOperationSheetItem(
                        modifier = Modifier.weight(1f),
                        painter = painterResource(R.drawable.ic_urge_sign_v1),
                        text = "催促签署",
                        enabled = isUrgeSelected
                    ) {
                        onDismissRequest()
                        viewModel.onUrgeSign()
                    }
                }
            }

            // Extending participants is offered to the sender only for receiverType 1 or 7.
            if (
                isSelf &&
                (signDetail.receiverType == 1 || signDetail.receiverType == 7)
            ) {
                // A missing signType becomes null, which is not 3, so the item still shows; only
                // signType 3 hides it.
                val signType = fileState.parseObject.getNumber("signType")?.toInt()
                if (signType != 3) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    SimpleOperationSheetItem(
                        modifier = Modifier.fillMaxWidth(),
                        painter = painterResource(R.drawable.ic_expand_sign_v1),
                        text = "扩充人数",
                        onClick = {
                            onDismissRequest()
                            AppendFlowParticipantsActivity.start(fileState.parseObject.objectId)
                        })
                }
            }
        }

        if (isSelf) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(60.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                SimpleOperationSheetItem(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(R.drawable.ic_revoke_sign_v1),
                    text = "撤销签署",
                    Theme.color.primary,
                ) {
                    onDismissRequest()
                    // With more than one attachment in meta, revoking goes through
                    // SignLinkRevokingActivity; with one or none, the view model shows the revoke
                    // dialog directly.
                    if (uiState.fileState.meta.attachments.size > 1) {
                        SignLinkRevokingActivity.start(fileState.parseObject.objectId)
                    } else {
                        viewModel.showRevokeSignDialog()
                    }
                }
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 14.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
                SimpleOperationSheetItem(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(R.drawable.ic_close_sign_v1),
                    text = "关闭签署",
                ) {
                    onDismissRequest()
                    viewModel.showCloseSignDialog()
                }
            }
        }
    }

    // Composed outside the sheet; its dismiss clears the flag and closes this sheet too. The
    // caller's onSignInfo, onFlowExport and onFlowShare become the toolbox's insert-template,
    // insert-text and handwrite requests, and PDF text search is marked unavailable there.
    if (toolboxVisible) {
        ToolboxSheet(
            uiState = uiState,
            viewModel = viewModel,
            pdfView = pdfView,
            onDismissRequest = {
                toolboxVisible = false
                onDismissRequest()
            },
            onInsertSignTemplateRequest = onSignInfo,
            onInsertTextRequest = onFlowExport,
            onHandwriteRequest = onFlowShare,
            isSearchPdfTextAvailable = false
        )
    }

    // Always composed while the sheet is shown, with visibility driven by exportFileVisible; its
    // dismiss also closes this sheet.
    ExportOthersSignFileDialog(
        visible = exportFileVisible,
        viewModel = viewModel,
        onDismissRequest = {
            exportFileVisible = false
            onDismissRequest()
        })
}

/**
 * Returns true only for the flow's sender when the ParseObject has a non-empty signLinkId and the
 * current step's signatory list has an entry with a userId or linkContent. The list is chosen by
 * signedStep - 1, so signedStep 2 reads index 1. signedStep 0 gives -1, which getOrNull turns into
 * null, and the check returns false.
 */
private fun isSignFlowUrgeSupported(p: ParseObject?, signDetail: SignDetail?): Boolean {
    if (p == null || signDetail == null) {
        return false
    }

    // 只有自己是发起人才能催促签署
    if (signDetail.sendUser.userId != UserInfoManager.getUserId()) {
        return false
    }

    // 且签署块链接了
    val signLinkId = p.getString("signLinkId")
    if (signLinkId.isNullOrEmpty()) {
        return false
    }
    val signLinkList = signDetail.signLinkSignatoryJsonList.getOrNull(signDetail.signedStep - 1)
    if (signLinkList.isNullOrEmpty()) {
        return false
    }
    // One entry with either field set is enough; entries with both fields null are passed over,
    // and a list made only of those returns false.
    for (jsonObject in signLinkList) {
        if (jsonObject.userId != null || jsonObject.linkContent != null) {
            return true
        }
    }
    return false
}
