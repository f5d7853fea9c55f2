/*
 * Compose dialogs and bottom sheets for the sign-flow settings screen. Each one draws only while
 * its Boolean flag or nullable field in FlowSettingsUiState (or its nullable parameter) is set,
 * and otherwise returns early without composing anything. User actions go back through
 * SignFlowSettingsViewModel. Dismiss and cancel mostly call updateUiState with a copy that clears
 * the matching flag, while confirmations call a dedicated view-model method such as
 * onSignModeSelected, onFlowStartTimeChanged, renameFlowAttachment or
 * onHandwriteForbiddenStateChange. The quota composables take plain state and callbacks instead of
 * the view model. Choices made inside a sheet stay in local remembered state until its confirm
 * button writes them back.
 */
package com.nj.wellsign.features.signflow

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.Permission
import com.loper7.date_time_picker.DateTimePicker
import com.nj.wellsign.R
import com.nj.wellsign.application.Predefined.Constant.FILE_NAME_LENGTH_MAX_LIMIT
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.SimpleInputDialogComponent
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.utils.ov.StringUtil
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.kyc.ov.PersonRaTypeActivity
import com.nj.wellsign.features.main.WechatDataSource
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.ui.theme.Theme
import java.util.Date

/**
 * One full-width, 60dp-high white card row with an icon and a title. topPadding defaults to 0dp so
 * the first row in a sheet sits flush, and later rows pass a gap.
 */
@Composable
private fun FlowAttachmentOperationItem(
    icon: Int,
    title: String,
    titleColor: Color,
    topPadding: Dp = 0.dp,
    onClick: () -> Unit
) {
    // ofButton is placed after the size and background but before the horizontal padding, so the
    // tap handler covers the whole rounded card and not only the padded content.
    Row(
        Modifier
            .padding(top = topPadding)
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .ofButton { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified as tint draws the drawable in its own colours instead of recolouring
        // it.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Text(text = title, color = titleColor, fontWeight = FontWeight.Light, style = Theme.typography.fontSize18)
    }
}

/** 对「重命名 / 移除附件」两项操作弹出的底部操作面板 */
@Composable
fun FlowAttachmentOperationSheet(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    val attachment = uiState.showFlowAttachmentOperationSheet ?: return  //无选中的附件时不渲染
    // The same nullable field carries the selected attachment and acts as the show flag, so
    // dismissing sets it back to null and the sheet is gone on the next recomposition.
    RoundedCornersBottomSheet(onDismissRequest = { viewModel.updateUiState { copy(showFlowAttachmentOperationSheet = null) } }) {
        Box(Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.Center) {
            Text(
                text = "更多",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Light,
                style = Theme.typography.fontSize16
            )
        }
        // The rename row calls the one-argument renameFlowAttachment. RenameFlowAttachmentDialog
        // later calls the two-argument overload with the edited name.
        FlowAttachmentOperationItem(
            R.drawable.ic_operate_rename, "重命名", Theme.color.primaryText, 0.dp,
            onClick = { viewModel.renameFlowAttachment(attachment) },
        )
        // Removal goes straight to the view model with no confirmation step here. The row gets
        // 16dp top padding and the primary colour to set it apart from the rename row.
        FlowAttachmentOperationItem(
            R.drawable.ic_delete_v8, "移除附件", Theme.color.primary, 16.dp,
            onClick = { viewModel.removeFlowAttachment(attachment) },
        )
    }
}

/**
 * A 56dp row with no background of its own; the enclosing column supplies the white rounded card
 * and the dividers. iconTint defaults to Unspecified so full-colour icons keep their colours.
 */
@Composable
private fun FlowAttachmentSelectionItem(iconRes: Int, iconTint: Color = Color.Unspecified, title: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconTint
        )
        Text(text = title, color = Theme.color.primaryText, fontSize = 16.sp, fontWeight = FontWeight.Normal)
    }
}

/** 选择附件来源的底部选择面板（本机 / 相册 / 拍照 / 微信文件 / 微信图片） */
@Composable
fun FlowAttachmentSelectionSheet(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    // Returns before reading LocalContext, so nothing is composed and no activity lookup happens
    // while the flag is false.
    if (!uiState.showFlowAttachmentSelectionSheet) return
    // mark: 本机文件、相册与拍照需 BasePermissionActivity 才能申请运行时权限
    val permissionActivity = LocalContext.current.asActivity() as? BasePermissionActivity ?: return     // 非 BasePermissionActivity 时不渲染

    // mark: 本机文件 / 相册 / 拍照各自申请所需权限，通过后交给 ViewModel 处理
    fun pickLocalFile() = permissionActivity.withPermission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGE else Permission.READ_EXTERNAL_STORAGE) {
        viewModel.onFlowAttachmentSelection(FlowAttachmentSelection.LocalFileSource(MediaSource.LocalFile))
    }

    // Uses the same SDK-based permission choice as pickLocalFile: READ_MEDIA_IMAGE from TIRAMISU
    // (API 33) up, READ_EXTERNAL_STORAGE below. Only the wrapped MediaSource differs, Gallery
    // versus LocalFile.
    fun pickGalleryImage() = permissionActivity.withPermission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGE else Permission.READ_EXTERNAL_STORAGE) {
        viewModel.onFlowAttachmentSelection(FlowAttachmentSelection.LocalFileSource(MediaSource.Gallery))
    }

    // Camera capture asks only for Permission.CAMERA, whatever the SDK level.
    fun takePhoto() = permissionActivity.withPermission(Permission.CAMERA) {
        viewModel.onFlowAttachmentSelection(FlowAttachmentSelection.LocalFileSource(MediaSource.Camera))
    }

    // None of the item handlers in this sheet clear showFlowAttachmentSelectionSheet; only the
    // dismiss request does so here.
    RoundedCornersBottomSheet(onDismissRequest = { viewModel.updateUiState { copy(showFlowAttachmentSelectionSheet = false) } }) {
        Box(Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
            Text(text = "添加附件", color = Theme.color.primaryText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }
        // clip is applied before background, so the white fill is cut to the 12dp corners shared
        // by all five rows.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            FlowAttachmentSelectionItem(R.drawable.ic_local_file_v1, Theme.color.primaryText, "本机文件") {
                pickLocalFile()
            }
            // Dividers are inset 16dp from the start to line up with the rows' horizontal content
            // padding.
            HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            FlowAttachmentSelectionItem(R.drawable.ic_album_v1, Theme.color.primaryText, "相册") {
                pickGalleryImage()
            }
            HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            FlowAttachmentSelectionItem(R.drawable.ic_camera_v1, Theme.color.primaryText, "拍照") {
                takePhoto()
            }
            HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            // The two WechatDataSource entries skip any permission request and go directly to the
            // view model as WechatFileSource, with FILE or IMAGE. Their icons keep their own
            // colours through Color.Unspecified.
            FlowAttachmentSelectionItem(R.drawable.ic_wechat_v1, Color.Unspecified, "微信文件") {
                viewModel.onFlowAttachmentSelection(
                    FlowAttachmentSelection.WechatFileSource(WechatDataSource.FILE)
                )
            }
            HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            FlowAttachmentSelectionItem(R.drawable.ic_wechat_v1, Color.Unspecified, "微信图片") {
                viewModel.onFlowAttachmentSelection(
                    FlowAttachmentSelection.WechatFileSource(WechatDataSource.IMAGE)
                )
            }
        }
    }
}

/**
 * 所选文件要求实名签署时的提示对话框
 */
@Composable
fun ForceRealNameForCaSignedFileDialog(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    if (!uiState.showForceRealNameForCaSignedFileDialog) return
    // The dialog only informs: dismissing and the single positive button both just clear
    // showForceRealNameForCaSignedFileDialog.
    ICDialog(
        titleText = "提示",
        contentText = "所选文件为实名文件，仅支持实名签署",
        onDismissRequest = { viewModel.updateUiState { copy(showForceRealNameForCaSignedFileDialog = false) } },
        onPositiveClick = { viewModel.updateUiState { copy(showForceRealNameForCaSignedFileDialog = false) } },
    )
}

/**
 * 全文圈批开关变更对话框
 *
 * 由 [FlowSettingsUiState.showHandWriteChangeDialog] 控制展示。
 * - [FlowSettingsUiState.handwriteForbiddenState] 为 true 时文案引导打开，否则引导关闭；
 *   确认后通过 [SignFlowSettingsViewModel.onHandwriteForbiddenStateChange] 提交取反后的状态。
 */
@Composable
fun HandWriteChangeDialog(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    if (!uiState.showHandWriteChangeDialog) return
    val forbidden = uiState.handwriteForbiddenState
    val title = if (forbidden) "打开全文圈批" else "关闭全文圈批"
    val message = if (forbidden) {
        "打开后签署文件时将能使用全文圈批功能"
    } else {
        "关闭后签署文件时将不能使用全文圈批功能"
    }
    // Cancel only hides the dialog and leaves handwriteForbiddenState untouched. Confirm builds
    // the full next state from the uiState captured in this composition. It flips the flag, marks
    // the change as user-made, stores the previous value in cacheHandwriteForbiddenState and hides
    // the dialog, then hands that whole copy to onHandwriteForbiddenStateChange instead of calling
    // updateUiState. For example, with forbidden = true the result has handwriteForbiddenState =
    // false and cacheHandwriteForbiddenState = true.
    ConfirmationDialog(
        titleText = title,
        contentText = message,
        config = ConfirmationDialogDefaults.config.copy(
            contentTextStyle = Theme.typography.fontSize17.copy(
                color = Theme.color.primaryText,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        ),
        onNegativeClick = { viewModel.updateUiState { copy(showHandWriteChangeDialog = false) } },
        onPositiveClick = {
            val newState = uiState.copy(
                handwriteForbiddenState = !forbidden,
                isHandwriteForbiddenChangedByUser = true,
                cacheHandwriteForbiddenState = forbidden,
                showHandWriteChangeDialog = false,
            )
            viewModel.onHandwriteForbiddenStateChange(newState)
        },
    )
}

/**
 * 签署流量包不足提示
 * 用户在此确认后进入充值页
 */
@Composable
fun InsufficientQuotaDialog(quota: QuotaState.InsufficientQuota?, want: ConsumeWant, onCancel: () -> Unit) {
    // Visibility comes from a nullable parameter rather than a UiState flag; a null quota draws
    // nothing.
    if (quota == null) {
        return
    }

    // The text is cached per want and quota.requiredUnits. It is rebuilt when either of them
    // changes.
    val message = remember(want, quota.requiredUnits) {
        // The when is used as the lambda's value and has no else branch, so it must cover every
        // ConsumeWant value, and a new one will not compile until it gets a message. Only the
        // action wording differs between branches. For example, START_SIGN with requiredUnits = 3
        // gives the start-signing text with 3 inserted, then a line break and the recharge
        // question.
        when (want) {
            ConsumeWant.START_SIGN         -> "发起签署需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
            ConsumeWant.EXPORT_FILE        -> "导出文件需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
            ConsumeWant.SHARE_FILE         -> "分享文件需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
            ConsumeWant.MOVE_FILE          -> "移动文件需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
            ConsumeWant.CERTIFICATE_REPORT -> "导出存证报告需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
            ConsumeWant.COMMIT_SIGN_LINK   -> "提交签署需预消费${quota.requiredUnits}份，\n当前签署流量包不足，是否充值?"
        }
    }

    // Confirm first calls onCancel to close the dialog, then starts ChargeActivity. type is 1 when
    // IdentityManager.isPersonalIdentity() is true and 3 otherwise. The amount passed is
    // quota.deficitUnits, not the requiredUnits shown in the message.
    ConfirmationDialog(
        titleText = "签署流量包不足",
        contentText = message,
        onNegativeClick = onCancel,
        onPositiveClick = {
            onCancel()
            val type = when(IdentityManager.isPersonalIdentity()) {
                true -> 1
                else -> 3
            }
            val teamId = when(IdentityManager.isPersonalIdentity()) {
                // For a team identity the id is read through a safe call, so teamId is null also
                // when getIdentity() returns null.
                true -> null
                else -> IdentityManager.getIdentity()?.identityId
            }
            ChargeActivity.start(type, teamId, quota.deficitUnits)
        }
    )
}

/**
 * 实名 Dialog
 */
@Composable
fun ReaNameSignDeniedDialog(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    if (!uiState.showReaNameSignDeniedDialog) return
    // Both buttons clear showReaNameSignDeniedDialog. Only the positive one, relabelled by copying
    // the default config, then opens PersonRaTypeActivity through startActivityCompat.
    ConfirmationDialog(
        titleText = "实名认证", contentText = "当前账号未实名认证", onNegativeClick = { viewModel.updateUiState { copy(showReaNameSignDeniedDialog = false) } },
        config = ConfirmationDialogDefaults.config.copy(positiveText = "立即认证"),
        onPositiveClick = {
            viewModel.updateUiState { copy(showReaNameSignDeniedDialog = false) }
            startActivityCompat(PersonRaTypeActivity::class.java)
        },
    )
}

/**
 * 附件重命名对话框
 */
@Composable
fun RenameFlowAttachmentDialog(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    // The attachment held in showFlowAttachmentRenameDialog supplies the prefilled name and the
    // rename target. Setting the field to null, as the negative button does, hides the dialog. An
    // empty confirmed name returns without calling the view model, and nothing in this composable
    // clears the field after a rename.
    val attachment = uiState.showFlowAttachmentRenameDialog ?: return
    // transform maps the entered text in order: emoji are filtered out, the result is cut to at
    // most FILE_NAME_LENGTH_MAX_LIMIT characters, and if any listed reserved character remains,
    // StringUtil.deleteSpecialCharacters cleans the string. Truncation runs before the character
    // pass, so the final name can end up shorter than the limit.
    SimpleInputDialogComponent(
        "附件文件重命名",
        onNegativeClick = { viewModel.updateUiState { copy(showFlowAttachmentRenameDialog = null) } },
        onPositiveClick = { newName ->
            if (newName.isEmpty()) return@SimpleInputDialogComponent
            viewModel.renameFlowAttachment(attachment, newName)
        },
        inputText = attachment.name, inputHintText = "请输入附件名称",
        transform = { newAttachmentName ->
            val nameWithoutEmoji = newAttachmentName.filterEmoji().toString()
            val truncatedName = if (nameWithoutEmoji.length > FILE_NAME_LENGTH_MAX_LIMIT) nameWithoutEmoji.substring(0, FILE_NAME_LENGTH_MAX_LIMIT) else nameWithoutEmoji
            val specialChar = listOf("\\", "/", ":", "*", "?", "\"", "<", ">", "|", "&", "%")
            val isSpecial = specialChar.any { truncatedName.contains(it) }
            if (isSpecial) {
                // 过滤特殊字符
                StringUtil.deleteSpecialCharacters(truncatedName)
            } else {
                // When no listed character is present, the emoji-free, length-limited name is
                // returned unchanged.
                truncatedName
            }
        },
    )
}

/**
 * 签署发起时间选择 BottomSheet
 *
 * 用 [DateTimePicker] 选定预约发布时间，可选范围为当前时间至 [FlowSettingsUiState.validDate]。
 */
@Composable
fun SignFlowStartTimeSelectionSheet(
    uiState: FlowSettingsUiState,
    viewModel: SignFlowSettingsViewModel,
) {
    if (!uiState.showSignFlowStartTimePickerDialog) return
    // Theme colours are turned into ARGB ints during composition because DateTimePicker is a
    // classic View configured with int colours inside the AndroidView factory.
    val primaryTextColor = Theme.color.primaryText.toArgb()
    val secondaryColor = Theme.color.secondaryText.toArgb()
    val dividerColor = Theme.color.line.toArgb()

    // The wheel starts at the already scheduled time when timedSignFlow is Scheduled, and at the
    // current time otherwise. selectedMillis is remembered without keys, so it survives
    // recomposition and is reset only when the sheet leaves composition and is shown again.
    val defaultTime = (uiState.timedSignFlow as? TimedSignFlow.Scheduled)?.dateTime ?: Date()
    val initialMillis = defaultTime.time
    /* ktlint-disable max-line-length */
    var selectedMillis by remember { mutableLongStateOf(initialMillis) }

    // Dismissing only hides the sheet and keeps the existing timedSignFlow; the picked time is
    // committed only by the confirm button.
    RoundedCornersBottomSheet(
        onDismissRequest = { viewModel.updateUiState { copy(showSignFlowStartTimePickerDialog = false) } },
        containerColor = Color.White,
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
    ) {
        Box(Modifier.height(32.dp), contentAlignment = Alignment.CenterStart) {
            Text(
                text = "选择发布时间",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Light,
                style = Theme.typography.fontSize16
            )
        }
        Spacer(Modifier.height(16.dp))
        // The factory runs once when the view is created and update is empty, so the default,
        // minimum (the clock at creation) and maximum (uiState.validDate) are fixed at that
        // moment. The change listener writes every wheel move into selectedMillis, which is the
        // only path from the View back to Compose state.
        AndroidView(
            factory = { context ->
                DateTimePicker(context).apply {
                    setThemeColor(primaryTextColor)
                    setTextColor(secondaryColor)
                    setTextBold(false)
                    setTextSize(16, 18)
                    setDividerColor(dividerColor)
                    setDisplayType(intArrayOf(0, 1, 2, 3, 4))
                    showLabel(false)
                    setWrapSelectorWheel(true)
                    setDefaultMillisecond(selectedMillis)
                    setMinMillisecond(System.currentTimeMillis())
                    setMaxMillisecond(uiState.validDate.time)
                    setOnDateTimeChangedListener { millis -> selectedMillis = millis }
                }
            },
            modifier = Modifier.fillMaxWidth().background(Color.White),
            update = {},
        )
        Spacer(Modifier.height(16.dp))
        // The remove button has a fixed 120dp width and the confirm button takes the remaining
        // width through weight(1f), with 24dp between them.
        Row(
            Modifier
                .background(Color.White)
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .height(54.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .width(120.dp)
                    .fillMaxHeight()
                    .ofButton(Theme.button.secondary) {
                        // Removing switches back to an immediate start and closes the sheet,
                        // whatever was picked in the wheel, and cancels a pending timed send.
                        viewModel.updateUiState {
                            copy(timedSignFlow = TimedSignFlow.Immediate, showSignFlowStartTimePickerDialog = false)
                        }
                        viewModel.onFlowStartTimeChanged()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "移除",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize20
                )
            }
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .ofButton(Theme.button.primary) {
                        // onFlowStartTimeChanged is called after timedSignFlow has been
                        // replaced, here and by the remove button.
                        val scheduled = TimedSignFlow.Scheduled(Date(selectedMillis))
                        // The Date comes from selectedMillis, which holds the last value the wheel
                        // reported, or the initial time if the wheel was never moved.
                        viewModel.updateUiState { copy(timedSignFlow = scheduled, showSignFlowStartTimePickerDialog = false) }
                        viewModel.onFlowStartTimeChanged()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize20
                )
            }
        }
    }
    /* ktlint-enable max-line-length */
}

/**
 * 签署模式选择 BottomSheet
 *
 * - 时序：signMode → closeType（自动关闭） → 确认
 */
@Composable
fun SignModeSelectionSheet(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    if (!uiState.showSignModeSelectionSheet) return

    // RectangleShape gives this sheet square corners, and the top-only content padding lets the
    // option boxes set their own horizontal insets.
    RoundedCornersBottomSheet(
        onDismissRequest = { viewModel.updateUiState { copy(showSignModeSelectionSheet = false) } },
        shape = RectangleShape,
        containerColor = Color.White,
        contentPadding = PaddingValues(top = 16.dp),
    ) {
        // Both choices are seeded from uiState and re-seeded whenever signMode or closeType
        // changes there. Until confirm, taps only change these local values, so dismissing the
        // sheet discards them.
        var useJoin by remember(uiState.signMode) { mutableStateOf(uiState.signMode == SignMode.JOINT) }
        var autoClose by remember(uiState.closeType) { mutableStateOf(uiState.closeType == CloseType.AUTO) }

        Box(Modifier.fillMaxWidth().height(40.dp), contentAlignment = Alignment.Center) {
            Text(
                text = "签署模式",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.ExtraLight,
                style = Theme.typography.fontSize17
            )
        }

        // Tapping here only sets useJoin to true; it is set back to false by tapping the
        // single-signer box, so the two boxes behave as a radio pair. The highlight is drawn
        // inside the outer 16dp padding.
        Box(
            Modifier
                .padding(horizontal = 16.dp)
                .background(if (useJoin) Color(0xFFFFEFEF) else Color.Transparent)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .ofButton { useJoin = true }
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = "联名签署（会签）",
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                    // The count suffix is added only when flowFiles is not empty. In joint mode
                    // the count equals the number of files, so 3 files show 3.
                    val jointDescription = buildAnnotatedString {
                        append("每个文件上有多人签名")
                        if (uiState.flowFiles.isNotEmpty()) {
                            append("，将收到 ")
                            withStyle(SpanStyle(color = Theme.color.primary)) {
                                append(uiState.flowFiles.size.toString())
                            }
                            append(" 份文件")
                        }
                    }
                    Text(
                        text = jointDescription,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Light,
                        style = Theme.typography.fontSize16
                    )
                }
                // While single mode is chosen, the auto-close row is drawn at half opacity and
                // passed enabled = useJoin. autoClose keeps its last value either way and is sent
                // with the confirmation in both modes.
                Row(
                    Modifier
                        .height(32.dp)
                        .fillMaxWidth()
                        .alpha(if (useJoin) 1.0f else 0.5f)
                        .padding(horizontal = 3.dp)
                        .ofButton(enabled = useJoin) { autoClose = !autoClose },
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = if (autoClose) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        text = "所人提交签署后自动关闭签署",
                        modifier = Modifier,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Light,
                        style = Theme.typography.fontSize16
                    )
                }
            }
            // The check mark is aligned to the end of the box, over the text column, and follows
            // the local choice rather than uiState.signMode.
            if (useJoin) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_dp24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).alpha(0.85f).align(Alignment.CenterEnd)
                )
            }
        }

        HorizontalDivider(Modifier.padding(horizontal = 16.dp), thickness = 1.dp, color = Theme.color.border)

        Box(Modifier.padding(horizontal = 16.dp)) {
            // The fixed 83dp height and the background come before ofButton and the two paddings,
            // so the highlight and the tap area cover the whole box. The text is inset 12dp
            // horizontally and 16dp vertically in total. In the joint box, by contrast, ofButton
            // follows the padding.
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(83.dp)
                    .background(if (!useJoin) Color(0xFFFFEFEF) else Color.Transparent)
                    .ofButton { useJoin = false }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "独自签署",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18
                )
                val singleDescription = buildAnnotatedString {
                    append("每个文件只有 1 人签名")
                    if (uiState.flowFiles.isNotEmpty()) {
                        append("，将收到 ")
                        withStyle(SpanStyle(color = Theme.color.primary)) {
                            // In single mode the shown count is flowFiles.size multiplied by
                            // getAllSignerCount(); for example, 2 files and 3 signers show 6.
                            append((uiState.flowFiles.size * uiState.getAllSignerCount()).toString())
                        }
                        append(" 份文件")
                    }
                }
                Text(
                    text = singleDescription,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Light,
                    style = Theme.typography.fontSize16
                )
            }
            if (!useJoin) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_dp24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).alpha(0.85f).align(Alignment.CenterEnd)
                )
            }
        }

        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)

        // Confirm maps the two local booleans to SignMode and CloseType and passes both to
        // onSignModeSelected. The sheet does not clear showSignModeSelectionSheet itself.
        Box(
            Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(8.dp)
                .ofButton(Theme.button.primary) {
                    viewModel.onSignModeSelected(
                        if (useJoin) SignMode.JOINT else SignMode.SINGLE,
                        if (autoClose) CloseType.AUTO else CloseType.MANUAL
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "确定",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * 选择可用流量包团队的底部面板
 */
@Composable
fun TeamQuotaSelectionSheet(
    availableForPersonalIdentity: QuotaState.TeamQuotaAvailable?,
    onDismissRequest: () -> Unit,
    onConfirmation: (String) -> Unit
) {
    val available = availableForPersonalIdentity ?: return    // 无可用团队数据时不渲染
    // Dismissal is left entirely to the caller through onDismissRequest, and the sheet holds no
    // state of its own.
    RoundedCornersBottomSheet(onDismissRequest = onDismissRequest) {
        Row(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_switch_identity),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = Color.Unspecified
            )
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = "切换团队", color = Theme.color.primaryText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(text = "选择目标团队后继续操作", color = Theme.color.secondaryText, fontSize = 12.sp, fontWeight = FontWeight.Light)
            }
        }
        // The list is capped at 128dp high and scrolls beyond that. Each row is keyed, labelled
        // and confirmed by teamId, so every entry needs a non-null teamId, and LazyColumn rejects
        // two entries with the same key. A tap hands the teamId to onConfirmation without calling
        // onDismissRequest.
        LazyColumn(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .heightIn(max = 128.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            items(available.eligibleTeamIdentities, key = { it.teamId!! }) { data ->
                Text(text = data.teamId!!, color = Theme.color.primaryText, modifier = Modifier.clickable { onConfirmation(data.teamId!!) })
            }
        }
    }
}

/**
 * 团队流量包可用提示对话框
 */
@Composable
fun TeamQuotaAvailableDialog(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    uiState.showTeamQuotaAvailableDialog ?: return
    // A non-null showTeamQuotaAvailableDialog shows the dialog. A back press or an outside tap
    // sets it to null through onDismissRequest.
    Dialog(onDismissRequest = { viewModel.updateUiState { copy(showTeamQuotaAvailableDialog = null) } }) {
        // The card has a fixed width of 303dp, and its two texts are stacked by the card's own
        // column layout.
        Card(
            modifier = Modifier.width(303.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Text(text = "切换团队", color = Theme.color.primaryText, fontSize = 16.sp)
            Text(text = "选择目标团队后继续操作", color = Theme.color.secondaryText, fontSize = 12.sp)
        }
    }
}
