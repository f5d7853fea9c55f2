/*
 * Builds the Compose bottom sheets and dialogs used to share or export documents. ExportSheet
 * reads exportSheetState from ExportUiState and shows either the single-file sheet or the
 * merged-files sheet. Their buttons wrap the chosen content in an ExportRequest and pass it, with
 * the host activity, to ExportViewModel. The export sheets and the team-seal dialog appear or
 * close as callbacks change ExportUiState through viewModel.updateUiState, so one update can close
 * one sheet and open another. The single-file sheet also keeps local state for a report toggle and
 * a real-name flag, and reads both only when a button is clicked.
 */
package com.nj.wellsign.features.export

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.WebPageActivity
import com.nj.wellsign.core.component.WebPageState
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import androidx.activity.compose.LocalActivity

@Composable
fun ContactShareSuccessReminderDialog(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
) {
    // The caller owns visibility; nothing is read or shown while hidden.
    if (!isVisible) return

    // The flag is stored per user by putting the user id in front of a fixed suffix, so another
    // account on the same device keeps its own choice.
    val key = "${UserInfoManager.getUserId()}skip_contact_share_success_reminder"
    val prefs = AppHelper.createSharedPreferences()
    // A missing key gives null, which counts the same as false below: the dialog is shown.
    val skipReminder = if (prefs.contains(key)) prefs.all[key] as Boolean? else null

    // When the user has opted out, a toast replaces the dialog. LaunchedEffect(Unit) makes the
    // toast and the dismiss callback run once, not on every recomposition while isVisible stays
    // true.
    if (skipReminder == true) {
        LaunchedEffect(Unit) {
            TipsToast.success.show("分享成功")
            onDismissRequest.invoke()
        }
        // Returning here leaves nothing in the composition except the effect, which ends
        // visibility through onDismissRequest.
        return
    }

    ConfirmationDialog(
        "发送成功",
        "发送给好友的文件，\n请通知好友在已完成列表中查看",
        ConfirmationDialogDefaults.config.copy("我知道了", "不再提醒"),
        onDismissRequest,
        {
            // The last callback given to ConfirmationDialog dismisses first and then stores the
            // opt-out flag.
            onDismissRequest.invoke()
            writeSharedPreferences {
                // This key is built the same way as key above; if the two ever differ, the skip
                // check at the top can never match the stored flag.
                putBoolean("${UserInfoManager.getUserId()}skip_contact_share_success_reminder", true)
            }
        }
    )
}

/**
 * Lays out the export-only buttons, up to four per row. The buttons shown depend on whether a
 * report is being shared (showShare) and whether scan export applies.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ExportActions(
    showShare: Boolean,
    showScanEffect: Boolean,
    onSaveLocal: () -> Unit,
    onSaveAlbum: () -> Unit,
    onCopyUrl: () -> Unit,
    onSendEmail: () -> Unit,
    onPrint: () -> Unit,
    onScanExport: () -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        maxItemsInEachRow = 4
    ) {
        // Download, copy-link and email are present in both layouts; the others depend on
        // showShare.
        ExportButton(
            painterResource(R.drawable.ic_export_to_storage),
            "下载到本机",
            onClick = onSaveLocal,
        )
        // Saving to the album is offered only for a plain file, not when the report toggle is on.
        if (!showShare) {
            ExportButton(
                painterResource(R.drawable.ic_export_to_album),
                "保存到相册",
                onClick = onSaveAlbum
            )
        }
        ExportButton(
            painterResource(R.drawable.ic_export_to_clipboard),
            "复制链接",
            onClick = onCopyUrl,
        )
        ExportButton(
            painterResource(R.drawable.ic_export_to_email),
            "发送邮件",
            onClick = onSendEmail,
        )

        // With showShare on, three buttons plus one 68dp spacer fill the four slots of the row.
        // Otherwise the second row holds print, optional scan and two spacers. The spacers take up
        // slots so that, under SpaceBetween, the real buttons in a part-filled row stay at its
        // left instead of spreading across it.
        if (showShare) Spacer(Modifier.width(68.dp)) else {
            ExportButton(painterResource(R.drawable.ic_export_to_printer), "打印文件", onClick = onPrint)
            // Scan export is reachable only here, and only when showShare is false. So the content
            // built for it is always a SingleFile, which is the only kind
            // ScannerExportSelectionSheet accepts.
            if (showScanEffect) {
                ExportButton(
                    painterResource(R.drawable.ic_export_of_scanister),
                    name = "扫描效果",
                    onClick = onScanExport,
                )
            }
            Spacer(Modifier.width(68.dp))
            Spacer(Modifier.width(68.dp))
        }
    }
}

/**
 * One icon-over-label tile, 94dp tall with a 52dp icon, used by every export and share row in this
 * file.
 */
@Composable
internal fun ExportButton(
    icon: Painter,
    name: String,
    enable: Boolean = true,
    onClick: () -> Unit
) {
    // A disabled tile is drawn at 0.3 alpha, and enable is also passed to ofButton together with
    // the click handler.
    Column(
        modifier = Modifier
            .height(94.dp)
            .alpha(if (enable) 1.0f else 0.3f)
            .ofButton(
                Theme.button.transparent,
                enable,
                onClick = onClick
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(52.dp))
        Text(
            name,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize14
        )
    }
}

/**
 * Header shown when the report can be exported: the file name as a title, then a card with a fixed
 * file row and a clickable report row.
 */
@Composable
private fun ExportCrReportHeader(
    attachment: Attachment,
    isReportToggleOn: Boolean,
    onReportToggle: (Boolean) -> Unit,
) {
    Column {
        // Long names are cut to one line with an ellipsis, here and in the file row below.
        Box(Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
            val name = attachment.fileName ?: ""
            Text(
                text = name,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        Column(
            Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The file row always shows the "on" icon at half alpha and has no click handler,
                // so the file itself is always part of the export.
                Image(
                    painterResource(R.drawable.ic_export_option_on),
                    null,
                    Modifier.size(24.dp).alpha(0.5f)
                )
                val name = attachment.fileName ?: ""
                Text(
                    text = name,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17
                )
            }

            HorizontalDivider(
                Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )

            // The whole row is the click target, and it reports the negated current value. The
            // caller stores it, and the icon follows on the next recomposition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .ofButton(onClick = { onReportToggle(!isReportToggleOn) })
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val icon = if (isReportToggleOn) R.drawable.ic_export_option_on
                else R.drawable.ic_export_option_off
                Image(painterResource(icon), null, modifier = Modifier.size(24.dp))
                Text(
                    "存证报告",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17
                )
            }
        }
    }
}

/**
 * Plain header: a format icon, the file name, and the time the file was last changed.
 */
@Composable
private fun ExportFileHeader(attachment: Attachment) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no origin URL the icon falls back to the PDF format; otherwise FileFormat works the
        // format out from the URL.
        val fileFormat = if (attachment.originUrl.isNullOrEmpty()) FileFormat.PDF
        else FileFormat.fromUrl(attachment.originUrl!!)
        Icon(painterResource(fileFormat.getIconResource()), null, Modifier.size(32.dp), Color.Unspecified)

        Column(
            Modifier.fillMaxHeight().weight(1f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            val name = attachment.fileName ?: ""
            Text(
                text = name,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )

            // Uses updateAt, falls back to createdAt, and falls back to the current time only when
            // both are null.
            val updateTime = (attachment.updateAt ?: attachment.createdAt)?.time
                ?: System.currentTimeMillis()
            // A time from today shows only the clock time; any other day adds the date. For
            // example, an update yesterday is shown with DateFormat.ShortDateWithTime.
            val timeText = if (updateTime.isToday())
                updateTime.format(DateFormat.ShortTime)
            else
                updateTime.format(DateFormat.ShortDateWithTime)
            Text(
                text = timeText,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize14
            )
        }
    }
}

/**
 * Sheet for one file or one report. It works out which header and toggles apply, then turns every
 * button click into an ExportRequest built from the current toggle values.
 */
@Composable
private fun ExportFileObjectSheet(
    exportState: ExportContent,
    viewModel: ExportViewModel,
) {
    val context = LocalContext.current
    // The cast throws if no Activity is provided; the FragmentActivity check is made later, in
    // onExport.
    val activity = LocalActivity.current as Activity
    // Only the single-file and report kinds carry one attachment and a ParseObject; any other kind
    // draws nothing.
    val (attachment, parseObj) = when (exportState) {
        is ExportContent.SingleFile -> exportState.attachment to exportState.fileObject
        is ExportContent.CertificateReport -> exportState.attachment to exportState.fileObject
        else -> return
    }

    // These two SDK queries run on every recomposition and are read by the effect below.
    val pdfFormType = WellSign.judgePdfFormType(
        attachment.sequenceId,
        attachment.renderingUrl,
        attachment.pwd
    )

    val hasTeamSeal = WellSign.checkHaveTeamSeal(context, attachment.sequenceId)

    // Until the effect below first runs, these defaults apply: the plain header is shown, the
    // real-name row is visible, and readOnly is false.
    var showMCAForPayment by remember { mutableStateOf(false) }
    // toggleOnReport and readOnly are kept as MutableState objects, not delegated vars, so
    // buildExportContent can read their values when a button is clicked.
    val toggleOnReport = remember { mutableStateOf(false) }
    var showReportToggle by remember { mutableStateOf(true) }
    var showReportToggleEnable by remember { mutableStateOf(false) }
    val readOnly = remember { mutableStateOf(false) }

    // Re-derives the toggle visibility and header choice whenever a different export state
    // arrives. The remembered states themselves are not re-created.
    LaunchedEffect(exportState) {
        // Attachments of class "filed" never show the real-name row; for others it depends on the
        // form type, and editing is allowed only when there is no team seal, no CA signature and a
        // fileSource other than 1.
        if (attachment.className == "filed") {
            showReportToggle = false
            showReportToggleEnable = false
        } else {
            showReportToggle = pdfFormType == 0 || pdfFormType == 5
            showReportToggleEnable = !hasTeamSeal && !attachment.caSigned && attachment.fileSource != 1
        }
        // The real-name flag starts on when the file is already CA-signed or holds a team seal.
        readOnly.value = attachment.caSigned || hasTeamSeal

        // The report header is shown only inside the two reader activities and only for form types
        // 0 and 5. Example: in DraftReaderActivity, type 0, a non-OFD origin URL, class
        // "fileList", no cached sign object and payStatus 3 with readOnly true gives
        // showMCAForPayment = true.
        if (activity is DraftReaderActivity || activity is FinishedReaderActivity) {
            if (pdfFormType == 0 || pdfFormType == 5) {
                // An OFD origin never gets the report header, whatever the class or payment state.
                if (attachment.originUrl?.let { FileFormat.fromUrl(it) }?.isOfd == true) showMCAForPayment = false
                else {
                    // For "filed" attachments only the real-name flag matters. Otherwise a cached
                    // sign object rules the header out before the payment status is read.
                    if (attachment.className == "filed") showMCAForPayment = readOnly.value
                    else if (WellSign.checkHaveCacheSignObject(context, attachment.sequenceId)) showMCAForPayment = false
                    else {
                        val payStatus =
                            parseObj.getNumber("payStatus")?.toInt()
                        // A missing payStatus gives null, which is not 3, so the header stays off.
                        showMCAForPayment = payStatus == 3 && readOnly.value
                    }
                }
            } else showMCAForPayment = false
        } else showMCAForPayment = false
    }

    // Export requests are only sent from a FragmentActivity host
    fun onExport(request: ExportRequest) {
        // A host that is not a FragmentActivity silently ignores the click.
        val fragmentActivity = activity as? FragmentActivity ?: return
        viewModel.onExport(fragmentActivity, request)
    }

    Column {
        if (showMCAForPayment) {
            ExportCrReportHeader(
                attachment = attachment,
                isReportToggleOn = toggleOnReport.value,
                onReportToggle = { toggleOnReport.value = it },
            )
        } else {
            ExportFileHeader(attachment)
        }

        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            ShareLabel()

            // Each callback builds its content at click time, so it picks up the report toggle and
            // real-name flag as they are then.
            ShareActions(
                showWeChat = toggleOnReport.value,
                onContactClick = { onExport(ExportRequest.ShareToContacts(buildExportContent(parseObj, attachment, toggleOnReport, readOnly), emptyList())) },
                onWeChatClick = { onExport(ExportRequest.ShareToWechat(buildExportContent(parseObj, attachment, toggleOnReport, readOnly))) },
                onQQClick = { onExport(ExportRequest.ShareToTencentQQ(buildExportContent(parseObj, attachment, toggleOnReport, readOnly))) },
                onMoreClick = { onExport(ExportRequest.ShareToExternalApps(buildExportContent(parseObj, attachment, toggleOnReport, readOnly))) },
            )

            ExportLabel()

            // Scan export needs class "fileList" and a non-OFD origin. A null originUrl makes the
            // let result null, which is not true, so it still qualifies.
            val showScanEffect = attachment.className == "fileList" &&
                    attachment.originUrl?.let { FileFormat.fromUrl(it).isOfd } != true
            ExportActions(
                showShare = toggleOnReport.value,
                showScanEffect = showScanEffect,
                onSaveLocal = {
                    onExport(ExportRequest.SaveToLocalStorage(buildExportContent(parseObj, attachment, toggleOnReport, readOnly)))
                },
                onSaveAlbum = {
                    onExport(ExportRequest.SaveToGallery(buildExportContent(parseObj, attachment, toggleOnReport, readOnly)))
                },
                onCopyUrl = {
                    onExport(ExportRequest.CopyDownloadLink(buildExportContent(parseObj, attachment, toggleOnReport, readOnly)))
                },
                onSendEmail = {
                    onExport(ExportRequest.SendByEmail(buildExportContent(parseObj, attachment, toggleOnReport, readOnly)))
                },
                onPrint = {
                    onExport(ExportRequest.PrintDocument(buildExportContent(parseObj, attachment, toggleOnReport, readOnly)))
                },
                onScanExport = {
                    viewModel.updateUiState {
                        // One state update closes this sheet and opens the scanner sheet with the
                        // same content, so the two sheets are never shown together.
                        it.copy(
                            exportSheetState = null,
                            showScannerExportSelectionSheet = buildExportContent(parseObj, attachment, toggleOnReport, readOnly)
                        )
                    }
                }
            )
        }

        // The real-name row writes straight into readOnly, which changes the third argument of
        // every later buildExportContent call.
        if (showReportToggle)
            RealNameStatusSection(
                readOnly = readOnly.value,
                showReportToggleEnable = showReportToggleEnable,
                attachment = attachment,
                onReportToggle = { readOnly.value = it },
                showForceRealNameOfTeamSealDialog = {
                    viewModel.updateUiState { it.copy(showForceRealNameOfTeamSealDialog = true) }
                },
            )
    }
}

/**
 * Picks the report kind when the report toggle is on and the plain file kind otherwise. Both carry
 * the ParseObject, the attachment and the real-name flag as read at the moment of the call.
 */
private fun buildExportContent(
    obj: ParseObject,
    attachment: Attachment,
    toggleOnReport: MutableState<Boolean>,
    readOnly: MutableState<Boolean>
): ExportContent {
    return if (toggleOnReport.value) {
        ExportContent.CertificateReport(obj, attachment, readOnly.value)
    } else {
        ExportContent.SingleFile(obj, attachment, readOnly.value)
    }
}

/**
 * Section title placed above the export-only actions.
 */
@Composable
private fun ExportLabel() {
    Box(
        Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .height(32.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            "仅导出文件",
            Modifier.padding(start = 8.dp),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
    }
}

/**
 * Entry point: shows nothing while exportSheetState is null. Dismissing the sheet clears that
 * field, which removes the sheet on the next recomposition.
 */
@Composable
fun ExportSheet(
    uiState: ExportUiState,
    viewModel: ExportViewModel,
) {
    val currentData = uiState.exportSheetState ?: return

    RoundedCornersBottomSheet(onDismissRequest = { viewModel.updateUiState { it.copy(exportSheetState = null) } }) {
        // Kinds of ExportContent other than these three open an empty sheet.
        when (currentData) {
            is ExportContent.SingleFile -> ExportFileObjectSheet(currentData, viewModel)
            is ExportContent.CertificateReport -> ExportFileObjectSheet(currentData, viewModel)
            is ExportContent.MergedFiles -> ExportUnionFileObjectSheet(currentData, viewModel)
            else -> Unit
        }
    }
}

/**
 * Sheet for several files exported together; it offers only WeChat, other apps and QQ.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ExportUnionFileObjectSheet(
    mergedFiles: ExportContent.MergedFiles,
    viewModel: ExportViewModel,
) {
    // asActivity can return null; every button then does nothing instead of sending a request.
    val activity = LocalContext.current.asActivity()
    val attachments = mergedFiles.attachments

    Column {
        // Header
        Row(Modifier.fillMaxWidth().height(64.dp), verticalAlignment = Alignment.CenterVertically) {
            // Merged files are shown with the ZIP icon
            Icon(painterResource(FileFormat.ZIP.getIconResource()), null, Modifier.size(32.dp), Color.Unspecified)
            // The title names the first file and the total count; for three files starting with
            // a.pdf it reads "a.pdf 等 3 个文件".
            Text(
                text = "${attachments.first().fileName} 等 ${attachments.size} 个文件",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            // Label
            Box(Modifier.fillMaxWidth().height(32.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    "仅导出文件",
                    Modifier.padding(start = 8.dp),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize14
                )
            }
            // Action List
            FlowRow(
                modifier = Modifier.fillMaxWidth(0.75f),
                horizontalArrangement = Arrangement.SpaceBetween,
                maxItemsInEachRow = 3
            ) {
                // Merged content goes through onExportUnionFileObject rather than onExport, and
                // the activity is passed without the FragmentActivity cast used for single files.
                ExportButton(painterResource(R.drawable.ic_export_to_wechat_v1), "微信", onClick = {
                    if (activity != null)
                        viewModel.onExportUnionFileObject(activity, ExportRequest.ShareToWechat(mergedFiles))
                })
                ExportButton(painterResource(R.drawable.ic_share_to_more_applications), "更多应用", onClick = {
                    if (activity != null)
                        viewModel.onExportUnionFileObject(
                            activity,
                            ExportRequest.ShareToExternalApps(mergedFiles)
                        )
                })
                ExportButton(painterResource(R.drawable.ic_share_to_qq), "QQ好友", onClick = {
                    if (activity != null)
                        viewModel.onExportUnionFileObject(activity, ExportRequest.ShareToTencentQQ(mergedFiles))
                })
            }
        }
    }
}

/**
 * Shown while showForceRealNameOfTeamSealDialog is set. RealNameStatusSection sets it when a team
 * seal stops the real-name flag from being turned off.
 */
@Composable
fun ForceRealNameOfTeamSealDialog(
    uiState: ExportUiState,
    viewModel: ExportViewModel,
) {
    if (!uiState.showForceRealNameOfTeamSealDialog) return
    // Both dismissing and the positive button only clear the flag; nothing else changes.
    ICDialog(
        "团队印章", "文件中包含实名团队印章，\n删除后可普通签署",
        onDismissRequest = { viewModel.updateUiState { it.copy(showForceRealNameOfTeamSealDialog = false) } },
        onPositiveClick = {
            viewModel.updateUiState { it.copy(showForceRealNameOfTeamSealDialog = false) }
        })
}


/**
 * Row with the real-name label, a help icon and a checkbox image that shows readOnly.
 */
@Composable
private fun RealNameStatusSection(
    readOnly: Boolean,
    showReportToggleEnable: Boolean,
    attachment: Attachment,
    onReportToggle: (Boolean) -> Unit,
    showForceRealNameOfTeamSealDialog: () -> Unit
) {
    val context = LocalContext.current
    Row(
        Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "实名签署",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16
            )
            // The help icon opens the real-name signing guide page, whatever the flag's state.
            Box(
                Modifier
                    .size(24.dp)
                    .ofButton(onClick = { WebPageActivity.start(WebPageState.RealNameSignGuide) }),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_question_mark),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Theme.color.primaryText
                )
            }
        }

        val iconRes =
            if (readOnly) R.drawable.ic_check_box_on_v5
            else R.drawable.ic_check_box_off_v5
        // Half alpha marks the flag as not editable, but the click handler stays attached;
        // onRealNameStatusChange decides whether the change is allowed.
        Image(
            painterResource(iconRes),
            null,
            Modifier
                .width(34.dp)
                .height(22.dp)
                .alpha(if (showReportToggleEnable) 1.0f else 0.5f)
                .ofButton(onClick = {
                    onRealNameStatusChange(
                        readOnly,
                        attachment,
                        context,
                        showForceRealNameOfTeamSealDialog,
                        onReportToggle
                    )
                })
        )
    }
}

/**
 * Checks whether the real-name flag may flip, then calls onStatusChange with the new value or
 * shows why not. isRealName is the current value, so the first two checks guard turning it on and
 * the last two guard turning it off.
 */
private fun onRealNameStatusChange(
    isRealName: Boolean,
    attachment: Attachment,
    context: Context,
    onHasTeamSeal: () -> Unit,
    onStatusChange: (Boolean) -> Unit
) {
    if (!isRealName && attachment.fileSource == 1) { // 如果已经是实名签名状态，则不做校验
        TipsToast.warnings.show("所选文件为已完成文件副本，\n为保证法律效力，不支持实名签署")
        return
    }

    // Turning on needs either sign data in the file or an existing CA signature. For example,
    // isRealName false, fileSource 0 and hasSignObject true passes through to
    // onStatusChange(true).
    val hasSignObject = WellSign.checkHaveSignObject(context, attachment.sequenceId)
    if (
        !isRealName && !hasSignObject && !attachment.caSigned
    ) {
        TipsToast.warnings.show("文件含有签字数据方可改变实名状态")
        return
    }


    // Both SDK checks run whichever way the flag is moving; only the branch conditions depend on
    // isRealName.
    val hasTeamSeal = WellSign.checkHaveTeamSeal(context, attachment.sequenceId)
    // The team seal is checked before the CA signature, so a file with both opens the dialog
    // instead of the toast.
    if (isRealName && hasTeamSeal) {
        onHasTeamSeal.invoke()
        return
    }
    if (isRealName && attachment.caSigned) {
        TipsToast.warning("所选文件为实名文件，\n为保证法律效力，不可改变实名状态")
        return
    }
    onStatusChange.invoke(!isRealName)
}

/**
 * Second-step sheet for exporting the scan-effect output, opened by the scan button of the
 * single-file sheet.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScannerExportSelectionSheet(
    uiState: ExportUiState,
    viewModel: ExportViewModel,
) {
    val sheetState = uiState.showScannerExportSelectionSheet
    // Only SingleFile content is accepted; anything else, including null, shows nothing.
    val fileObject: ExportContent.SingleFile = sheetState as? ExportContent.SingleFile ?: return
    val activity = LocalContext.current.asActivity()
    val attachment = fileObject.attachment

    // Dismissing clears showScannerExportSelectionSheet; exportSheetState was already cleared when
    // this sheet opened.
    RoundedCornersBottomSheet(onDismissRequest = {
        viewModel.updateUiState { it.copy(showScannerExportSelectionSheet = null) }
    }) {
        // Header
        Row(Modifier.fillMaxWidth().height(64.dp), verticalAlignment = Alignment.CenterVertically) {
            // Scanned output is shown with the PDF icon
            Icon(
                painterResource(FileFormat.PDF.getIconResource()), null, Modifier.size(32.dp), Color.Unspecified
            )
            // The title adds a fixed suffix to the file name, so the scan output is told apart
            // from the file itself.
            Text(
                text = attachment.fileName + "-扫描",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            Box(Modifier.fillMaxWidth().height(32.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    "扫描效果文件导出",
                    Modifier.padding(start = 8.dp),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize14
                )
            }
            FlowRow(
                modifier = Modifier.fillMaxWidth(0.75f),
                horizontalArrangement = Arrangement.SpaceBetween,
                maxItemsInEachRow = 4
            ) {
                // The six buttons wrap into a row of four and a row of two.
                ExportShareButtons(activity, viewModel, fileObject)
            }
        }
    }
}

/**
 * Buttons for scan-effect export. Each ignores clicks when no activity was found; an
 * AppCompatActivity is a FragmentActivity, so it can go straight to onExport.
 */
@Composable
private fun ExportShareButtons(
    activity: AppCompatActivity?,
    viewModel: ExportViewModel,
    fileObject: ExportContent.SingleFile
) {
    ExportButton(
        painterResource(R.drawable.ic_export_to_storage),
        "下载到本机",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.SaveToLocalStorage(fileObject))
        }
    )
    ExportButton(
        painterResource(R.drawable.ic_export_to_album),
        "保存到相册",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.SaveToGallery(fileObject))
        }
    )
    ExportButton(
        painterResource(R.drawable.ic_export_to_wechat_v1),
        "微信",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.ShareToWechat(fileObject))
        }
    )
    ExportButton(
        painterResource(R.drawable.ic_export_to_clipboard),
        "复制链接",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.CopyDownloadLink(fileObject))
        }
    )
    ExportButton(
        painterResource(R.drawable.ic_share_to_qq),
        "QQ好友",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.ShareToTencentQQ(fileObject))
        }
    )
    ExportButton(
        painterResource(R.drawable.ic_export_to_email),
        "发送邮件",
        onClick = {
            if (activity != null)
                viewModel.onExport(activity, ExportRequest.SendByEmail(fileObject))
        }
    )
}

/**
 * Share row: WeChat, in-app contacts, QQ and other apps.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ShareActions(
    showWeChat: Boolean,
    onContactClick: () -> Unit,
    onWeChatClick: () -> Unit,
    onQQClick: () -> Unit,
    onMoreClick: () -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        maxItemsInEachRow = 4
    ) {
        // The WeChat button stays enabled whether or not the report is being shared.
        ExportButton(painterResource(R.drawable.ic_export_to_wechat_v1), "微信", onClick = onWeChatClick)
        // Sharing to in-app contacts is disabled while showWeChat, the report toggle, is on.
        ExportButton(
            painterResource(R.drawable.ic_share_to_contact), "好签好友", !showWeChat,
            onClick = onContactClick
        )
        ExportButton(painterResource(R.drawable.ic_share_to_qq), "QQ好友", onClick = onQQClick)
        ExportButton(painterResource(R.drawable.ic_share_to_more_applications), "更多应用", onClick = onMoreClick)
    }
}

/**
 * Section title for share actions. The only call uses the default notEnabled, so the tip badge is
 * always shown there.
 */
@Composable
private fun ShareLabel(notEnabled: Boolean = true) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "仅分享文件",
            Modifier.padding(start = 8.dp),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
        if (notEnabled)
            // A small badge with a lightbulb and a warning text next to the title.
            Row(
                Modifier
                    .height(26.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFFFFFC0))
                    .padding(start = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painterResource(R.drawable.ic_lightbulb), null, Modifier.size(16.dp), Theme.color.primary)
                Text(
                    "对方仅收到文件不能签字！",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
    }
}
