/*
 * Builds the Compose dialogs and bottom sheets of the sign-detail screen, plus the row views they
 * display. Each public dialog or sheet reads one visibility field of SignDetailUiState and returns
 * before drawing anything when that field is false or null. User choices flow back to
 * SignDetailViewModel in two ways: updateUiState with a copy that clears the field, which closes
 * the surface, and view-model operations or activity starts. The operations sheet works out which
 * actions to offer from the sender's id, the parse object's class and tab type, and numeric
 * receiver and sign types, then routes each action through a small private helper. The start-time
 * sheet holds the picked time in local state and writes it to the view model only on confirm.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.loper7.date_time_picker.DateTimePicker
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.atEndOfDay
import com.nj.wellsign.core.utils.DateUtils.toDate
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signdetail.ov.SignLinkRevokingActivity
import com.nj.wellsign.features.signflow.AppendFlowParticipantsActivity
import com.nj.wellsign.features.signflow.FlowShareMode
import com.nj.wellsign.features.signflow.SignFlowShareActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.attachments

/**
 * 抄送人员对话框
 */
@Composable
fun CarbonCopyDialog(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // Returning early removes the Dialog from composition, so clearing showCarbonCopyDialog is
    // what closes it, and remembered values below are dropped with it.
    if (!uiState.showCarbonCopyDialog) return

    // remember has no key, so the list is built once each time the dialog enters composition.
    // Later changes to uiState while it stays open are not reflected, but reopening it rebuilds
    // the list.
    val ccList = remember { uiState.buildCarbonCopyList() }

    // usePlatformDefaultWidth is off so the card can fill the width minus its own 32dp side
    // padding, instead of using the platform dialog width.
    Dialog(
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
        onDismissRequest = {
            viewModel.updateUiState { copy(showCarbonCopyDialog = false) }
        }
    ) {
        // The height is capped at 376dp, so a long list has to fit inside that space in the body's
        // content.
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .heightIn(max = 376.dp),
        ) {
            Column(modifier = Modifier
            .fillMaxSize()
            .padding(12.dp)) {
                // CardContent is called with the body object as receiver. The body gets the
                // remembered list and the view model, and a new body object is created on each
                // recomposition.
                with(CarbonCopyDialogBody(ccList, viewModel)) { CardContent() }
            }
        }
    }
}

/**
 * Draws one carbon-copy row: a 40dp round avatar, a name line with an optional real-name badge,
 * and a contact line underneath.
 */
@Composable
internal fun CarbonCopyItemView(user: CcUser) {
    // 没有头像时按邮箱或手机号显示对应的默认头像
    val avatarModel = remember {
        // Avatar model fallback: the head image URL comes first, then the email drawable if the
        // email is valid, then the phone drawable if the phone is valid, otherwise null, which
        // AsyncImage shows as the default avatar. Example: no URL, invalid email, valid phone
        // gives the phone drawable. When both are valid, the email drawable wins.
        user.headImageUrl
            ?: R.drawable.ic_carbon_copy_email_avatar.takeIf { user.email?.isValidEmail() == true }
            ?: R.drawable.ic_carbon_copy_phone_avatar.takeIf { user.phone?.isValidPhoneNumber() == true }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        AsyncImage(
            model = avatarModel,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            error = painterResource(R.mipmap.img_avatar_default),
            fallback = painterResource(R.mipmap.img_avatar_default)
        )
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name falls back through nickName, name, email, phone, then an empty string.
                // weight(1f, fill = false) lets a long name shrink so the badge keeps its room,
                // without stretching short names.
                Text(
                    text = user.nickName ?: user.name ?: user.email ?: user.phone ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17
                )
                // realName is compared to true so that a null value hides the badge.
                if (user.realName == true) {
                    Icon(
                        painter = painterResource(R.drawable.ic_identity_real_name_flag),
                        contentDescription = null,
                        modifier = Modifier.size(width = 40.dp, height = 16.dp),
                        tint = Color.Unspecified
                    )
                }
            }
            // The secondary line prefers phone over email, which is the reverse of the avatar
            // order. A user with both shows the email avatar but the phone text.
            Text(
                text = user.phone ?: user.email ?: "",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
    }
}

/**
 * 关闭签署确认对话框
 */
@Composable
fun CloseSignDialog(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // showCloseSignDialog is a nullable count. null means the dialog is hidden, and any non-null
    // value shows it, with the number used as the refund count.
    val refundNum = uiState.showCloseSignDialog ?: return
    val context = LocalContext.current

    // The refund sentence is added only for a count above zero. Example: 2 appends the refund of
    // 2, while 0 or a negative value shows only the base question.
    val content = if (refundNum > 0) {
        "关闭签署后签名将保存，文件将移动到“已完成”列表， " +
                "确认关闭签署？\n本次关闭签署将退还${refundNum}份"
    } else {
        "关闭签署后签名将保存，文件将移动到“已完成”列表， " +
                "确认关闭签署？"
    }

    // Cancel resets the field to null. Confirm hands the screen context to onCloseSignOperation
    // and does not reset the field here.
    ConfirmationDialog(
        titleText = "关闭签署",
        contentText = content,
        onNegativeClick = {
            viewModel.updateUiState { copy(showCloseSignDialog = null) }
        },
        onPositiveClick = {
            viewModel.onCloseSignOperation(context)
        }
    )
}

/**
 * 评论对话框
 */
@Composable
fun CommentDialog(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // The same early-return pattern as the carbon-copy dialog, driven by showCommentDialog.
    if (!uiState.showCommentDialog) return

    Dialog(
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
        onDismissRequest = {
            viewModel.updateUiState { copy(showCommentDialog = false) }
        }
    ) {
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .heightIn(max = 392.dp),
        ) {
            Column(modifier = Modifier
            .fillMaxSize()
            .padding(12.dp)) {
                // Unlike the carbon-copy dialog, the body receives the whole uiState, so it reads
                // its comments from state rather than from a remembered snapshot.
                with(CommentDialogBody(uiState, viewModel)) { CardContent() }
            }
        }
    }
}

/**
 * 评论项视图
 */
@Composable
internal fun CommentItemView(data: CommentData) {
    // Draws one comment: an avatar, nickname and creation time on the top line, with the comment
    // text below.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = data.avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default)
            )
            // A one-line nickname that ellipsizes and can shrink without filling, which keeps
            // createTime fully visible on the same row.
            Text(
                text = data.nickName,
                modifier = Modifier.weight(1f, fill = false),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            Text(
                text = data.createTime,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
        Text(
            text = data.comment,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            style = Theme.typography.fontSize17
        )
    }
}

/**
 * 操作项视图
 */
@Composable
private fun SignDetailOperationItem(
    icon: Painter,
    title: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // A disabled item is drawn at 30% opacity and ofButton receives enabled as well. Padding is
    // applied after ofButton, so the whole 60dp row is the touch target while the content is
    // inset.
    Row(
        modifier = Modifier
            .alpha(if (enabled) 1.0f else 0.3f)
            .fillMaxWidth()
            .height(60.dp)
            .ofButton(Theme.button.transparent, enabled) { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = title,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize18
        )
    }
}

/**
 * 签署详情操作底部弹窗
 */
@Composable
fun SignDetailOperationsSheet(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    if (!uiState.showSignDetailOperationsSheet) return

    RoundedCornersBottomSheet(
        onDismissRequest = {
            viewModel.updateUiState { copy(showSignDetailOperationsSheet = false) }
        }
    ) {
        // Sender-only actions require the detail's sendUser id to equal the current user's id.
        // Without a key, this is evaluated once when the sheet content enters composition.
        val canOperate = remember {
            uiState.signDetail.sendUser.userId == UserInfoManager.getUserId()
        }
        val po = remember { uiState.parseObject }
        val sd = remember { uiState.signDetail }
        // The file counts as an others-sign file only when both the parse object's class name and
        // its numeric filelistTabType match FileType.OthersSign. With a null parseObject, the
        // comparisons are made against null.
        val isOthersSign = remember {
            po?.className == FileType.OthersSign.className &&
                    po?.getNumber("filelistTabType")?.toInt() == FileType.OthersSign.fileListTabType
        }
        // The same two-part test as above, checked against FileType.SelfSign.
        val isSelfSign = remember {
            po?.className == FileType.SelfSign.className &&
                    po?.getNumber("filelistTabType")?.toInt() == FileType.SelfSign.fileListTabType
        }

        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .height(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "更多",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // 转发签署
                if (sd.receiverType != 3 && (isOthersSign || isSelfSign)) {
                    // A missing timingSendTime becomes 0, which keeps the item enabled. A
                    // scheduled time later than the clock reading at composition disables it. The
                    // clock is not re-read until the sheet recomposes, so the item does not enable
                    // itself when that time passes.
                    val timingSendTime = uiState.parseObject?.getDate("timingSendTime")?.time ?: 0L
                    SignDetailOperationItem(
                        icon = painterResource(R.drawable.ic_forward_sign_link),
                        title = "转发签署",
                        enabled = timingSendTime < System.currentTimeMillis()
                    ) {
                        shareSign(viewModel, uiState)
                    }
                }

                // 扩充人数
                if (canOperate &&
                    isOthersSign &&
                    (sd.receiverType == 1 || sd.receiverType == 7) &&
                    po?.getNumber("signType")?.toInt() != 3
                ) {
                    // Dividers are drawn above the second and third items only, each inset 16dp
                    // from the start.
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    SignDetailOperationItem(
                        icon = painterResource(R.drawable.ic_address_book_add_contact),
                        title = "扩充人数"
                    ) {
                        appendParticipants(viewModel, uiState)
                    }
                }

                // 撤销签署
                if (canOperate && isOthersSign) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    SignDetailOperationItem(
                        icon = painterResource(R.drawable.ic_revoke),
                        title = "撤销签署"
                    ) {
                        revokeSign(viewModel, uiState)
                    }
                }
            }

            // 关闭签署
            if (canOperate && isOthersSign) {
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(60.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                ) {
                    SignDetailOperationItem(
                        icon = painterResource(R.drawable.ic_close_sign),
                        title = "关闭签署"
                    ) {
                        closeSign(viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Hides the sheet first, then starts sharing in Deferred mode. When the parse object or its
 * objectId is null, only the sheet closes.
 */
private fun shareSign(viewModel: SignDetailViewModel, uiState: SignDetailUiState) {
    viewModel.updateUiState {
        copy(
            showSignDetailOperationsSheet = false
        )
    }
    uiState.parseObject?.objectId?.let { objectId ->
        SignFlowShareActivity.start(FlowShareMode.Deferred(objectId))
    }
}

private fun appendParticipants(viewModel: SignDetailViewModel, uiState: SignDetailUiState) {
    viewModel.updateUiState {
        copy(
            showSignDetailOperationsSheet = false
        )
    }
    // This path expects the parse object and its objectId to be present. The show condition for
    // this item already requires the others-sign class match, which needs a parse object.
    AppendFlowParticipantsActivity.start(uiState.parseObject?.objectId!!)
}

private fun revokeSign(viewModel: SignDetailViewModel, uiState: SignDetailUiState) {
    viewModel.updateUiState {
        copy(
            showSignDetailOperationsSheet = false
        )
    }
    // The attachment count picks the revoke path. More than one attachment opens
    // SignLinkRevokingActivity. Zero or one, or a null parse object, calls onRevokeSign instead.
    // Example: 3 attachments open the activity, 1 calls the view model.
    val size = uiState.parseObject?.attachments?.size ?: 0
    if (size > 1) {
        SignLinkRevokingActivity.start(uiState.parseObject?.objectId)
    } else {
        viewModel.onRevokeSign()
    }
}

/**
 * Unlike the other three helpers, this one does not clear showSignDetailOperationsSheet itself.
 */
private fun closeSign(viewModel: SignDetailViewModel) {
    viewModel.onCloseSign()
}

/**
 * 发布时间选择底部弹窗
 */
@Composable
fun SignFlowStartTimeSelectionSheet(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // The sheet shows only when the flag is set and flowStartTimeMills is non-null. The second
    // check comes after the colour reads, so a null time also hides the sheet.
    if (!uiState.showSignFlowStartTimePickerDialog) return
    // Theme colours are turned into ARGB ints because the picker is a classic Android View, not a
    // composable.
    val themeColor = Theme.color.primaryText.toArgb()
    val textColor = Theme.color.secondaryText.toArgb()
    val dividerColor = Theme.color.line.toArgb()
    val startTime = uiState.flowStartTimeMills ?: return
    // Holds the time being picked. It starts from flowStartTimeMills when the sheet enters
    // composition and is thrown away on dismissal, so cancelling discards the selection.
    val startTimeState = remember { mutableLongStateOf(startTime) }

    RoundedCornersBottomSheet(
        onDismissRequest = {
            viewModel.updateUiState { copy(showSignFlowStartTimePickerDialog = false) }
        },
        containerColor = Color.White,
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
    ) {
        Box(
            modifier = Modifier.height(32.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "选择发布时间",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The expiry string is parsed with the StandardDate format. The result may be null, which
        // the maximum bound below falls back from.
        val expireDateTime = uiState.signDetail.expireDateTime.toDate(
            DateFormat.StandardDate
        )

        // factory runs only when the View is created, and update is empty, so later state changes
        // do not reconfigure the picker. Its values only flow outward, through the listener into
        // startTimeState.
        AndroidView(
            factory = { ctx ->
                DateTimePicker(ctx).apply {
                    setThemeColor(themeColor)
                    setTextColor(textColor)
                    setTextBold(false)
                    setTextSize(16, 18)
                    setDividerColor(dividerColor)
                    setDisplayType(intArrayOf(0, 1, 2, 3, 4))
                    showLabel(false)
                    setWrapSelectorWheel(true)
                    setDefaultMillisecond(startTimeState.longValue)
                    // The earliest allowed time is the clock reading when the picker is created.
                    // The latest is the end of the expiry day, or that same current time if the
                    // expiry could not be parsed, which leaves almost no range.
                    setMinMillisecond(System.currentTimeMillis())
                    setMaxMillisecond(
                        expireDateTime?.atEndOfDay()?.time ?: System.currentTimeMillis()
                    )
                    // Each wheel change stores the new millisecond value in local state. Nothing
                    // reaches the view model until the user confirms.
                    setOnDateTimeChangedListener { startTimeState.longValue = it }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            update = { }
        )

        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .height(54.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .fillMaxHeight()
                    .ofButton(Theme.button.secondary) {
                        // Cancel only clears the flag. The chosen value is lost along with
                        // startTimeState.
                        viewModel.updateUiState { copy(showSignFlowStartTimePickerDialog = false) }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .ofButton(Theme.button.primary) {
                        // Confirm first clears the flag, then passes the picked milliseconds to
                        // updateFlowStartTime.
                        viewModel.updateUiState { copy(showSignFlowStartTimePickerDialog = false) }
                        viewModel.updateFlowStartTime(startTimeState.longValue)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "确定",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20
                )
            }
        }
    }
}

/**
 * 撤销签署确认对话框
 */
@Composable
fun RevokeSignDialog(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // Mirrors CloseSignDialog: a nullable refund count, where null hides the dialog and a count
    // above zero adds the refund line.
    val refundNum = uiState.showRevokeSignDialog ?: return
    val context = LocalContext.current
    val content = if (refundNum > 0) {
        "文件将移至草稿箱，现有笔迹不会保存。\n" +
                "退还剩余的 ${refundNum}份，确定撤销签署？"
    } else {
        "文件将移至草稿箱，现有笔迹不会保存。\n" +
                "确定撤销签署？"
    }

    // Confirm passes the context and the parse object's attachments, which may be null, to
    // onRevokeSignOperation. As with closing, the field is not reset here.
    ConfirmationDialog(
        titleText = "撤销签署",
        contentText = content,
        onNegativeClick = {
            viewModel.updateUiState { copy(showRevokeSignDialog = null) }
        },
        onPositiveClick = {
            viewModel.onRevokeSignOperation(
                context,
                uiState.parseObject?.attachments
            )
        }
    )
}

/**
 * 删除文件确认对话框
 */
@Composable
fun DeleteFileDialog(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel
) {
    // Driven by a plain Boolean rather than a nullable count.
    if (!uiState.showDeleteFileDialog) return

    ConfirmationDialog(
        titleText = "删除文件模版",
        contentText = "删除后不可恢复，确认删除文件？",
        onNegativeClick = {
            viewModel.updateUiState { copy(showDeleteFileDialog = false) }
        },
        onPositiveClick = {
            viewModel.updateUiState { copy(showDeleteFileDialog = false) }
            viewModel.onDeleteFile()
        }
    )
}
