/*
 * Builds the "more" bottom sheet of actions for a finished document, shown only while the UI state
 * flag showReaderOperationSheet is true. A LaunchedEffect keyed on the file state sets two local
 * flags from the view model's current file state: edit permission and whether to show the
 * sign-detail entry. Those flags, together with the downLoadPermit field of the parse object,
 * decide which groups and items appear. Most items first clear the sheet flag through
 * viewModel.updateUiState and then run a callback, start an activity or drive the WSPDFView.
 * Delete and edit-or-supplement only raise local dialog flags, and only the dialogs' confirm
 * callbacks close the sheet and call the view model.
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.main.files.DeleteFileDialog
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import kotlin.math.abs

/**
 * 底部弹窗 - 已完成文档操作
 * 包含：搜索、导出文件、查看附件、发起签署、改签/补签操作、签署详情、缩略图、切换视图、验签、删除文件
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FinishedOperationSheet(
    uiState: ReaderUiState<ReaderFileState.Finished>,
    viewModel: FinishedReaderViewModel,
    pdfView: WSPDFView,
    onExportFile: () -> Unit,
    onSearch: () -> Unit,
) {
    // Everything below, including the remembered flags and both dialogs, is composed only while
    // this flag is true. Clearing it drops the remembered state, so a reopened sheet starts with
    // both dialogs hidden and both permission flags false until the effect runs again.
    if (uiState.showReaderOperationSheet) {

        // 删除文件确认对话框状态
        var showDeleteFileDialog by remember { mutableStateOf(false) }
        // Raised by the edit item. The matching dialog is composed after the sheet content, not
        // inside it.
        var showEditOrSupplementDialog by remember { mutableStateOf(false) }
        // Starts false, so the edit item stays hidden until the effect has finished. It appears on
        // the recomposition that follows.
        var hasEditPermission by remember { mutableStateOf(false) }
        // Also false until the effect runs, so the sign-detail entry never shows on the sheet's
        // first frame.
        var showSignDetailItem by remember { mutableStateOf(false) }

        // 检查权限：非CA且fromUserId为当前用户，且签名版本为1，且fileStatus != 3，且文件必须有signLinkId，且创建时间不超过180天
        LaunchedEffect(uiState.fileState) {
            // When getFileState returns null, neither flag is assigned and both keep their current
            // values, which are false on the first run.
            viewModel.getFileState()?.let { state ->
                val isCASigned = state.attachment.caSigned
                val isFromCurrentUser =
                    state.parseObject.getString("fromUserId") == UserInfoManager.getUserId()
                // Finds the status entry whose sequenceId equals the file id. With no match,
                // matchingFile is null, null == 1 is false, and edit permission is denied.
                val matchingFile =
                    uiState.fileState.meta.newFileStatusList.find { it.sequenceId == state.fileId }
                val hasSignVersion = matchingFile?.signVersion == 1
                // fileStatus == 3 的文件不能改签补签
                val fileStatus = state.parseObject.getNumber("fileStatus")?.toInt()
                // A missing fileStatus gives null, which is not equal to 3, so that case passes
                // this check.
                val isNotRecovered = fileStatus != 3
                // 文件必须有 signLinkId
                val signLinkId = state.parseObject.getString("signLinkId")
                val hasSignLinkId = !signLinkId.isNullOrEmpty()
                // shareList 不为空时，只有 userId 为当前用户才能改签补签
                val shareList = state.parseObject.getMap<Any>("shareList")
                val userId = state.parseObject.getString("userId")
                // Passes when shareList is absent. When it is present, userId must be non-empty
                // and equal to the current user's id. For example, a shareList together with a
                // null userId fails the check.
                val passesShareListCheck =
                    shareList == null || (!userId.isNullOrEmpty() && userId == UserInfoManager.getUserId())

                // 创建时间超出180天不显示
                hasEditPermission =
                    !isCASigned && isFromCurrentUser && hasSignVersion && isNotRecovered && hasSignLinkId && passesShareListCheck &&
                        abs(with(DateUtils) { state.parseObject.createdAt.time.daysOffset() }) <= 180

                // Independent of hasEditPermission: only a null raReportStatus and a non-empty
                // signLinkId are needed.
                showSignDetailItem = state.attachment.raReportStatus == null && hasSignLinkId
            }
        }


        // Dismissing clears the sheet flag, which removes this whole block, so any open dialog
        // flag is discarded as well.
        RoundedCornersBottomSheet(
            onDismissRequest = {
                viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
            },
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().height(48.dp)
            ) {
                Text(
                    text = "更多",
                    modifier = Modifier.align(Alignment.Center),
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize16,
                )
            }
            // 搜索
            Box(
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // The sheet is closed before onSearch runs, so the search UI does not appear
                // underneath the sheet.
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_search_v1),
                    "搜索",
                    onClick = {
                        viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                        onSearch()
                    },
                )
            }
            // 导出文件
            if (uiState.fileState.parseObject?.let {
                    // The export group is hidden only when the object contains downLoadPermit and
                    // it is false. A missing key, a true value or a null parseObject all show the
                    // group.
                    !(it.containsKey("downLoadPermit") && !it.getBoolean("downLoadPermit"))
                } ?: true) {
                Column(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                ) {
                    SimpleOperationSheetItem(
                        Modifier.fillMaxWidth(),
                        painterResource(R.drawable.ic_export),
                        "导出文件",
                        onClick = {
                            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                            onExportFile()
                        },
                    )
                    // 文档流中有附件时显示查看附件菜单
                    val hasAttachments = uiState.fileState.parseObject?.let { parseObject ->
                        getFlowAttachments(parseObject)?.isNotEmpty() == true
                    } ?: false

                    // The attachments entry lives inside the export group, so blocking downloads
                    // also hides it, even when the flow has attachments.
                    if (hasAttachments) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line,
                        )
                        // Shown only when getFlowAttachments returns a non-empty result. A null
                        // result and a null parseObject both count as having no attachments.
                        SimpleOperationSheetItem(
                            Modifier.fillMaxWidth(),
                            painterResource(R.drawable.ic_show_attachments_v1),
                            "查看附件",
                            onClick = {
                                viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                                AttachmentReaderActivity.start(
                                    uiState.fileState.parseObject
                                )
                            },
                        )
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
                // The same permit test, written with "?: false" on the blocked condition, matches
                // the "?: true" form used by the other checks. The row and the divider below it
                // render when at least one of start-sign or edit will appear.
                if (!(uiState.fileState.parseObject?.let {
                        it.containsKey("downLoadPermit") && !it.getBoolean("downLoadPermit")
                    } ?: false) || hasEditPermission) {
                    Row(modifier = Modifier.height(60.dp)) {
                        // 发起签署
                        if (uiState.fileState.parseObject?.let {
                                !(it.containsKey("downLoadPermit") && !it.getBoolean("downLoadPermit"))
                            } ?: true) {
                            // Opens the sign flow settings with the document's meta attachments
                            // and a true flag, after closing the sheet.
                            SimpleOperationSheetItem(
                                Modifier.weight(1f),
                                painterResource(R.drawable.ic_start_sign),
                                "发起签署",
                                onClick = {
                                    viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                                    SignFlowSettingsActivity.start(
                                        uiState.fileState.meta.attachments, true
                                    )
                                },
                            )
                        }
                        // The divider appears only when both neighbouring items are present. If
                        // either is missing, the remaining item takes the full row through its
                        // weight.
                        if ((uiState.fileState.parseObject?.let {
                                !(it.containsKey("downLoadPermit") && !it.getBoolean("downLoadPermit"))
                            } ?: true) && hasEditPermission) {
                            VerticalDivider(
                                modifier = Modifier.padding(vertical = 14.dp),
                                thickness = 0.5.dp,
                                color = Theme.color.line,
                            )
                        }
                        // Tapping this item leaves the sheet open and only shows the dialog. The
                        // sheet closes only when the dialog confirms.
                        if (hasEditPermission) {
                            // 改签、补签操作
                            SimpleOperationSheetItem(
                                Modifier.weight(1f),
                                painterResource(R.drawable.ic_edit_sign),
                                "改签、补签",
                                onClick = {
                                    showEditOrSupplementDialog = true
                                },
                            )
                        }
                    }
                    // This divider is drawn under the row whether or not the sign-detail entry
                    // follows it.
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line,
                    )
                }
                if (showSignDetailItem) {
                    // 签署详情
                    SimpleOperationSheetItem(
                        Modifier.fillMaxWidth(),
                        painterResource(R.drawable.ic_sign_detail),
                        "签署详情",
                        onClick = {
                            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                            if (ActivityManager.isActivityExistsInTask(SignDetailActivity::class.java)) {
                                // When a SignDetailActivity is already in the task, finishing this
                                // reader returns to it instead of stacking a second copy.
                                // Otherwise a new one is started from the parse object's className
                                // and objectId. With a null parseObject, the only effect is
                                // closing the sheet.
                                ActivityManager.finishActivity(FinishedReaderActivity::class.java)
                            } else {
                                uiState.fileState.parseObject?.let {
                                    SignDetailActivity.start(it.className, it.objectId)
                                }
                            }
                        },
                    )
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
                    // 缩略图
                    SimpleOperationSheetItem(
                        Modifier.weight(1f),
                        painterResource(R.drawable.ic_thumbnail_v1),
                        "缩略图",
                        onClick = {
                            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                            pdfView.showPdfThumbnail()
                        },
                    )
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 14.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line,
                    )
                    // 切换视图
                    val readerType = uiState.fileState.meta.readerType
                    // The label and icon name the mode the tap switches to. readerType 2 offers
                    // single page and switches to 6, and any other value offers continuous and
                    // switches to 2. For example, at 2 the item reads single page, a tap sets 6,
                    // and the toast reports single page.
                    SimpleOperationSheetItem(
                        Modifier.weight(1f),
                        painterResource(
                            if (readerType == 2) R.drawable.ic_reader_type_single_v1
                            else R.drawable.ic_continurous_page
                        ),
                        if (readerType == 2) "单页视图" else "连续视图",
                        onClick = {
                            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                            val newReaderType = if (readerType == 2) 6 else 2
                            pdfView.switchReaderTurnPageMode(newReaderType)
                            writeSharedPreferences {
                                // Stores the new mode under sp_reader_type, after the view has
                                // already been switched.
                                putInt(
                                    "sp_reader_type",
                                    newReaderType
                                )
                            }
                            TipsToast.infos.show("已切换到" + (if (newReaderType == 2) "连续" else "单页") + "视图")
                            viewModel.updateUiState {
                                // Writing the new readerType into meta recomposes this item, so
                                // its label and icon flip for the next time the sheet opens.
                                it.copy(
                                    fileState = it.fileState.copy(
                                        meta = it.fileState.meta.copy(
                                            readerType = newReaderType
                                        )
                                    )
                                )
                            }
                        },
                    )
                }
                // Unlike the other dividers, this one has no start padding, so it spans the full
                // width of the group.
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                // 签名验证（已签文档验证签名）
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_verify_signature_v1),
                    "验签",
                    onClick = {
                        viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
                        pdfView.showPdfSignInfo()
                    },
                )
            }
            // 删除文件
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // Passes Theme.color.primary as the item colour to mark the destructive action.
                // The tap only raises the confirmation dialog.
                SimpleOperationSheetItem(
                    Modifier.fillMaxWidth(),
                    painterResource(R.drawable.ic_delete_v8),
                    "删除文件",
                    Theme.color.primary,
                    onClick = {
                        showDeleteFileDialog = true
                    },
                )
            }
        }

        // Dismiss resets the dialog flag. Confirm does not reset it, but closing the sheet removes
        // this block and its remembered flag, and the sheet is closed before onDeleteFile is
        // called.
        DeleteFileDialog(showDeleteFileDialog, {
            showDeleteFileDialog = false
        }, {
            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
            viewModel.onDeleteFile()
        })

        // Follows the same pattern as the delete dialog: cancel hides it, and confirm closes the
        // sheet and then asks the view model to start editing the finished object.
        EditFinishedObjectDialog(showEditOrSupplementDialog, {
            showEditOrSupplementDialog = false
        }, {
            viewModel.updateUiState { it.copy(showReaderOperationSheet = false) }
            viewModel.onEditFinishedObject()
        })
    }
}
