/*
 * Builds the sign detail page in Jetpack Compose from a SignDetailUiState and sends every user
 * action to SignDetailViewModel, either as a flag flipped through updateUiState or as a direct
 * call such as openFile, openAttachment or updateExpiredDate. SignDetailScreen puts
 * SignDetailContent inside a scrolling scaffold with a delete action and a custom bottom bar, then
 * composes the operation sheet, the dialogs, the deadline date picker and the start-time sheet
 * alongside it. SignDetailContent reads text fields from signDetail and reads the file lists and
 * list type from the ParseObject. Private helpers draw the rows, the bordered file lists and the
 * read-only switches. State only flows in, and events only flow out to the view model, which
 * produces the next state.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.ktx.after
import com.jallavio.framework.ktx.date
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.within3Days
import com.jallavio.framework.ktx.within7Days
import androidx.compose.material3.ExperimentalMaterial3Api
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.AppDatePickerConfig
import com.nj.wellsign.core.component.AppDatePickerDialog
import com.nj.wellsign.core.component.CoreSwitch
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateUtils.atEndOfDay
import com.nj.wellsign.core.utils.DateUtils.atStartOfDay
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.features.signflow.buildScheduledSignFlowStartTime
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.parse.ParseObject
import java.util.Date

/**
 * Composes the page and all of its overlays on each recomposition; visibility is not decided here
 * but by flags in uiState, which the callbacks below set to true and the view model later clears.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignDetailScreen(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel,
    onBackNavigation: () -> Unit,
    onShowSignProgress: () -> Unit
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBackNavigation,
            title = "签署详情",
            actions = {
                if (uiState.canDelete) {
                    // Shown only when uiState.canDelete is true; tapping it does not delete
                    // anything and only raises showDeleteFileDialog, so the actual deletion goes
                    // through DeleteFileDialog.
                    Text(
                        text = "删除",
                        modifier = Modifier.ofButton(onClick = {
                            viewModel.updateUiState {
                                it.copy(showDeleteFileDialog = true)
                            }
                        }),
                        color = Theme.color.basicText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        ),
        bottomBar = ScaffoldDefaults.BottomBar.custom {
            SignDetailBottomBar(uiState, viewModel)
        }
    ) {
        // The body scrolls as one column, so SignDetailContent must not hold its own vertically
        // scrolling children with unbounded height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            SignDetailContent(uiState, viewModel, onShowSignProgress)
        }
    }

    // These overlays sit outside ScaffoldScreen so they can cover the whole page; each one
    // receives the full state and view model rather than a single flag.
    SignDetailOperationsSheet(
        uiState = uiState,
        viewModel = viewModel
    )
    CarbonCopyDialog(
        uiState = uiState,
        viewModel = viewModel
    )
    CommentDialog(
        uiState = uiState,
        viewModel = viewModel
    )
    RevokeSignDialog(
        uiState = uiState,
        viewModel = viewModel
    )
    CloseSignDialog(
        uiState = uiState,
        viewModel = viewModel
    )
    DeleteFileDialog(
        uiState = uiState,
        viewModel = viewModel
    )

    // 签署截止时间选择弹窗
    val signDetail = uiState.signDetail
    // If expireDateTime cannot be parsed with the dash date pattern, the picker falls back to the
    // current date as its expiry.
    val expiredDate = signDetail.expireDateTime.date(DateFormatPattern.YEAR_MONTH_DAY_DASH) ?: Date()
    // If the sender's creation time cannot be parsed, the expiry date is used in its place, so the
    // picker bounds below still have a base date.
    val createDate = signDetail.sendUser.createDateTime.date(DateFormatPattern.DATE_TIME) ?: expiredDate
    // A scheduled start time, when present, replaces the creation date as the earliest selectable
    // day.
    val scheduledDate = uiState.flowStartTimeMills
    // Example: a flow created at 10:30 with no scheduled start gets a minimum of midnight on that
    // day; with a schedule, the minimum is midnight of the scheduled day. The maximum comes from
    // createDate.after(180), and the default selection is the end of the current expiry day.
    AppDatePickerDialog(
        visible = uiState.showTimePickerDialog,
        onDismissRequest = {
            viewModel.updateUiState {
                it.copy(showTimePickerDialog = false)
            }
        },
        onConfirm = { _, value ->
            if (value != null) {
                // A null value from the picker is ignored, so confirming without a choice leaves
                // the deadline unchanged.
                viewModel.updateExpiredDate(value)
            }
        },
        config = AppDatePickerConfig(
            dateFormatPattern = DateFormatPattern.YEAR_MONTH_DAY_DASH,
            defaultSelectedDateMillis = expiredDate.atEndOfDay().time,
            minDateMillis = (scheduledDate?.atStartOfDay()
                ?: createDate.atStartOfDay()).time,
            maxDateMillis = createDate.after(180).time,
        )
    )
    SignFlowStartTimeSelectionSheet(
        uiState = uiState,
        viewModel = viewModel
    )
}

/**
 * Renders the detail rows top to bottom and chooses which rows are editable from the list type and
 * the current user; returns without drawing anything until the ParseObject is loaded.
 */
@Composable
fun SignDetailContent(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel,
    onShowSignProgress: () -> Unit
) {
    val signDetail = uiState.signDetail
    val signDocument = uiState.parseObject ?: return
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = signDetail.name,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize18
            )
        }
        // The sender-team row needs both a non-empty team name and teamRealNameStatus equal to 4;
        // in every other case it is skipped entirely.
        if (
            signDetail.sendUser.teamName.isNullOrEmpty().not() &&
            signDetail.sendUser.teamRealNameStatus == 4
        ) {
            SignDetailInfoItem(
                title = "发起主体",
                value = signDetail.sendUser.teamName.orEmpty(),
                trailingContent = { Icon(
                    tint = Theme.color.primary,
                    modifier = Modifier.padding(start = 4.dp),
                    painter = painterResource(R.drawable.ic_space_info_24),
                    contentDescription = null
                ) }
            )
        }
        SignDetailInfoItem(
            title = "发起人",
            value = signDetail.sendUser.nickName
        )
        SignDetailInfoItem(
            title = "发起时间",
            value = signDetail.sendUser.createDateTime
        )
        // Any class other than the Finished class is mapped through its numeric filelistTabType.
        // For example, a value equal to OthersSign.fileListTabType gives OthersSign, while a
        // missing or unmatched number falls to DraftBox.
        val fileType = when {
            signDocument.className != FileType.Finished.className -> {
                when (signDocument.getNumber("filelistTabType")?.toInt()) {
                    FileType.OthersSign.fileListTabType -> FileType.OthersSign
                    FileType.SelfSign.fileListTabType -> FileType.SelfSign
                    else -> FileType.DraftBox
                }
            }
            else -> FileType.Finished
        }
        // The deadline can only be edited for flows sent to others, and only when the current user
        // is the sender; the scheduled-start row below reuses this rule.
        val isEndDateEditable = fileType == FileType.OthersSign &&
                signDetail.sendUser.userId == UserInfoManager.getUserId()
        val updatedExpiredDateTime = signDetail.expireDateTime
        val updatedDate = updatedExpiredDateTime.date(DateFormatPattern.YEAR_MONTH_DAY_DASH)
        // Parsing and then re-formatting normalises the stored text to the dash pattern; text that
        // cannot be parsed is shown as "-".
        val updatedDateString = updatedDate?.run {
            format(DateFormatPattern.YEAR_MONTH_DAY_DASH)
        } ?: "-"
        // within3Days is checked first, so a date two days away is shown in the primary colour
        // even though it also falls within seven days; a null date keeps the normal text colour.
        val expiredDateTimeColor = when {
            updatedDate != null && updatedDate.within3Days -> Theme.color.primary// 3天 主色
            updatedDate != null && updatedDate.within7Days -> Color(0xFFFFA73F) // 7天 Waring
            else -> Theme.color.primaryText
        }
        SignDetailInfoItem(
            title = "签署截止日期",
            value = updatedDateString,
            valueColor = expiredDateTimeColor,
            isClickable = isEndDateEditable,
            onClick = {
                viewModel.updateUiState {
                    it.copy(showTimePickerDialog = true)
                }
            }
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .padding(horizontal = 16.dp)
                .padding(top = 6.dp)
        ) {
            // The count shows 0 both when the attachment list is null and when it is empty.
            Text(
                text = "待签文件" + "(${signDocument.getAttachments()?.size ?: 0})",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
        }
        FlowFilesList(
            `object` = signDocument,
            onClick = {
                viewModel.openFile(it)
            }
        )
        // The whole attachments block, header included, is left out when there are no flow
        // attachments.
        if ((signDocument.getFlowAttachments()?.size ?: 0) > 0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
            ) {
                Text(
                    text = "附件" + "(${signDocument.getFlowAttachments()?.size ?: 0})",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17
                )
            }
            FlowAttachmentList(
                `object` = signDocument,
                onClick = {
                    viewModel.openAttachment(it)
                }
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(48.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "签署详情",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize18
            )
        }
        // Shown as signed over total, for example "2/5", and always clickable because the progress
        // view is handled by the caller.
        SignDetailInfoItem(
            title = "签署进度",
            value = "${signDetail.signedSignerNum}/${signDetail.totalSignerNum}",
            isClickable = true,
            onClick = { onShowSignProgress() }
        )
        // Names are joined with "、", using nickName, then name, then an empty string, so a user
        // with neither name still adds a separator.
        val carbonCopyUsers = uiState.buildCarbonCopyList()
        if (carbonCopyUsers.isNotEmpty()) {
            SignDetailInfoItem(
                title = "抄送",
                value = carbonCopyUsers.joinToString("、") {
                    it.nickName ?: it.name ?: ""
                },
                isClickable = true,
                onClick = {
                    viewModel.updateUiState { it.copy(showCarbonCopyDialog = true) }
                }
            )
        }
        // Only the first comment appears inline; the dialog opened by the row is where the rest of
        // the comment list would be shown.
        if (signDetail.commentList.isNotEmpty()) {
            val comment = signDetail.commentList.first().comment
            SignDetailInfoItem(
                title = "留言",
                value = comment,
                isClickable = true,
                onClick = {
                    viewModel.updateUiState { it.copy(showCommentDialog = true) }
                }
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "签署设置",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize18
            )
        }
        // These switches are display-only mirrors of the stored settings and cannot be toggled
        // here.
        SignDetailSwitchItem(
            title = "联名签署（会签）",
            checked = signDetail.joinSign
        )
        SignDetailSwitchItem(
            title = "实名签署",
            checked = signDetail.raSign
        )
        // The label describes a prohibition, so the switch is on when writeSign is false.
        SignDetailSwitchItem(
            title = "禁止签署人全文圈批",
            checked = signDetail.writeSign.not()
        )

        // This early return ends the whole composable when no start time is scheduled, so any row
        // added after this point would also disappear in that case.
        val scheduledSignFlowStartTime = uiState.flowStartTimeMills ?: return
        val scheduledSignFlowStartTimeText = buildScheduledSignFlowStartTime(Date(scheduledSignFlowStartTime))
        // Only editable while the scheduled start is still in the future
        val enableScheduledSignFlowStartTimeSettings =
            isEndDateEditable && scheduledSignFlowStartTime > System.currentTimeMillis()
        SignDetailInfoItem(
            title = "定时发起",
            value = scheduledSignFlowStartTimeText,
            valueColor = Theme.color.primaryText,
            isClickable = enableScheduledSignFlowStartTimeSettings,
            onClick = {
                viewModel.updateUiState { it.copy(showSignFlowStartTimePickerDialog = true) }
            }
        )
    }
}

/**
 * Draws nothing when the flow-attachment list is null or empty. Otherwise each item gets a row
 * with a type icon, and a divider is placed between rows but not after the last one.
 */
@Composable
private fun FlowAttachmentList(
    `object`: ParseObject,
    onClick: (SignFlowAttachment) -> Unit
) {
    if (`object`.getFlowAttachments()?.isNotEmpty() == true) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0xFFFAFAFA))
                .border(0.5.dp, Theme.color.border, RoundedCornerShape(8.dp))
        ) {
            `object`.getFlowAttachments()!!.forEachIndexed { index, attachment ->
                SignDetailAttachmentItem(
                    painter = painterResource(id = attachment.type.getIconResource()),
                    name = attachment.name,
                    onClick = { onClick(attachment) }
                )
                // With three attachments, dividers follow index 0 and index 1 only, because the
                // check is index < size - 1.
                if (index < `object`.getFlowAttachments()!!.size - 1) {
                    HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
                }
            }
        }
    }
}

/**
 * Works like FlowAttachmentList but for the files to be signed. The icon is picked by
 * FileFormat.fromUrl from each file's ossUrl, and a null fileName is shown as an empty label.
 */
@Composable
private fun FlowFilesList(
    `object`: ParseObject,
    onClick: (Attachment) -> Unit
) {
    if (`object`.getAttachments()?.isNotEmpty() == true) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0xFFFAFAFA))
                .border(0.5.dp, Theme.color.border, RoundedCornerShape(8.dp))
        ) {
            `object`.getAttachments()!!.forEachIndexed { index, attachment ->
                SignDetailAttachmentItem(
                    painter = painterResource(id = FileFormat.fromUrl(attachment.ossUrl!!).getIconResource()),
                    name = attachment.fileName ?: "",
                    onClick = { onClick(attachment) }
                )
                if (index < `object`.getAttachments()!!.size - 1) {
                    HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
                }
            }
        }
    }
}

/**
 * One 52dp tappable row with a 24dp icon and a one-line ellipsized name; the whole row is the
 * click target.
 */
@Composable
private fun SignDetailAttachmentItem(
    onClick: () -> Unit,
    painter: Painter,
    name: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .ofButton(variant = Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = name,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17
        )
    }
}

/**
 * A title/value row that is clickable only when isClickable is set; ofButton receives enabled =
 * isClickable, so non-clickable rows ignore onClick.
 */
@Composable
private fun SignDetailInfoItem(
    title: String,
    value: String,
    valueColor: Color = Theme.color.primaryText,
    trailingContent: @Composable (() -> Unit)? = null,
    isClickable: Boolean = false,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .ofButton(enabled = isClickable, onClick = onClick)
            .padding(
                start = 16.dp,
                end = when {
                    // The end padding shrinks to 8dp for clickable rows because the 32dp arrow box
                    // below already adds its own space on the right.
                    isClickable -> 8.dp
                    else -> 16.dp
                }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
        Spacer(modifier = Modifier.width(24.dp))
        // The value takes all remaining width and is right-aligned, so a long value is cut off
        // with an ellipsis before it can push out the trailing icon or the arrow.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = valueColor,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17
        )
        // Trailing content sits between the value and the arrow; the team row uses it for an info
        // icon.
        trailingContent?.invoke()
        // The arrow appears only on clickable rows, so it signals that the row can be tapped.
        when {
            isClickable -> {
                Box(
                    modifier = Modifier.size(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_white_100_20dp),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Theme.color.secondaryText
                    )
                }
            }
        }
    }
}

/**
 * A fixed-height row with a title and a disabled CoreSwitch; the no-op onCheckedChange together
 * with enabled = false means the displayed state always comes only from the checked argument.
 */
@Composable
private fun SignDetailSwitchItem(title: String, checked: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
        CoreSwitch(
            checked = checked,
            enabled = false,
            onCheckedChange = {}
        )
    }
}
