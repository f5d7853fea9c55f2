/*
 * Draws the template manager's bottom sheets and confirmation dialogs, each driven by one flag or
 * nullable value in uiState.windowState; when that value is false or null the composable returns
 * at once and draws nothing. Buttons route back through viewModel.updateUiState, to hide or show
 * window-state entries, and through view-model operations such as create, delete, rename, publish,
 * save and start sign. Several dialogs come in pairs: a stateless overload that takes data and
 * callbacks, and a wrapper that reads uiState and wires the callbacks to the view model. Most
 * confirm handlers clear their own window-state entry before starting the operation, so the dialog
 * is gone whatever the operation then does.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.SimpleInputDialogComponent
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.WechatDataSource
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.features.signflow.SignMode
import com.nj.wellsign.features.signseal.SheetRow
import com.nj.wellsign.features.ui.theme.Theme

/** 上传文件模板的来源：微信聊天文件或图片、相册、本地文件。 */
@Composable
fun UploadFileTemplateSelectionSheet(
    uiState: TemplateManagerUiState,
    viewModel: TemplateManagerViewModel,
    isTeamTemplate: Boolean,
) {
    // The sheet is drawn only while the flag is set. dismiss clears it, and every row calls
    // dismiss before starting its import, so the sheet is already closed when the view model
    // begins work.
    if (!uiState.windowState.showUploadFileTemplateSelectionSheet) return
    val dismiss = { viewModel.updateUiState { hideUploadFileTemplateSelectionSheet() } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        SheetRow("微信聊天文件") {
            dismiss()
            // isTeamTemplate is passed unchanged to every source. WeChat rows go through
            // createTemplateFromWechat with a WechatDataSource; gallery and local-file rows go
            // through createTemplateFromLocalDataSource with a MediaSource.
            viewModel.createTemplateFromWechat(WechatDataSource.FILE, isTeamTemplate)
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("微信聊天图片") {
            dismiss()
            viewModel.createTemplateFromWechat(WechatDataSource.IMAGE, isTeamTemplate)
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("从相册选择") {
            dismiss()
            viewModel.createTemplateFromLocalDataSource(MediaSource.Gallery, isTeamTemplate)
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("本地文件") {
            dismiss()
            viewModel.createTemplateFromLocalDataSource(MediaSource.LocalFile, isTeamTemplate)
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        // Cancel only clears the flag and starts no import.
        SheetRow("取消", onClick = dismiss)
    }
}

/**
 * 文件模板操作面板；detail 为 null 时不显示。团队模板只有管理员可删除、重命名；个人模板在有团队身份时可发布到团队。
 */
@Composable
fun FileTemplateOperationSheet(
    detail: FileTemplateDetail?,
    canStartSign: Boolean,
    onDismiss: () -> Unit,
    onStartSign: () -> Unit,
    onPublish: () -> Unit,
    onDelete: () -> Unit,
    onRename: () -> Unit,
) {
    if (detail == null) return
    // A template counts as a team template when teamFileId is non-empty. For example, teamFileId
    // "" makes it personal, so canEdit is true and canPublish depends only on whether a team
    // identity exists.
    val isTeamTemplate = detail.teamFile.teamFileId.isNotEmpty()
    // Personal templates are always editable; team templates are editable only when adminStatus is
    // true.
    val canEdit = !isTeamTemplate || detail.adminStatus
    // Publishing is offered only for personal templates and only while IdentityManager returns a
    // team identity, so a team template never shows the publish row.
    val canPublish = !isTeamTemplate && IdentityManager.getTeamIdentityOrNull() != null
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        Text(
            text = detail.teamFile.filename,
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            textAlign = TextAlign.Center,
            color = Theme.color.secondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography.fontSize16,
        )
        // Rows are built in display order, and the cancel row, with a no-op action, is always
        // last. Example: a team template, a non-admin user and canStartSign true give just "发起签署"
        // then "取消".
        val rows = buildList<Pair<String, () -> Unit>> {
            if (canStartSign) add("发起签署" to onStartSign)
            if (canPublish) add("发布到团队" to onPublish)
            if (canEdit) add("重命名" to onRename)
            if (canEdit) add("删除" to onDelete)
            add("取消" to {})
        }
        // A divider is drawn only before rows after the first, so there is none above the top row.
        rows.forEachIndexed { index, (label, action) ->
            if (index > 0) HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SheetRow(label) {
                // Every row dismisses first and then runs its action; for cancel, the dismiss is
                // the whole effect.
                onDismiss()
                action()
            }
        }
    }
}

@Composable
fun FileTemplateOperationSheet(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    // canStartSign is always true here. detail is the same nullable value the sheet checks, so the
    // callbacks use detail?.let even though they only run while it is non-null. Delete and rename
    // do not act directly: after onDismiss hides this sheet, they store teamFile in window state
    // to open their own dialog.
    val detail = uiState.windowState.showFileTemplateOperationSheet
    FileTemplateOperationSheet(
        detail,
        true,
        { viewModel.updateUiState { hideFileTemplateOperationSheet() } },
        { detail?.let { viewModel.startSignWithFileTemplate(it.teamFile) } },
        { detail?.let { viewModel.publishUserFileTemplate(it.teamFile) } },
        { detail?.let { d -> viewModel.updateUiState { showDeleteFileTemplateDialog(d.teamFile) } } },
        { detail?.let { d -> viewModel.updateUiState { showRenameFileTemplateDialog(d.teamFile) } } },
    )
}

/** 删除文件模板确认；template 为 null 时不显示。 */
@Composable
fun DeleteFileTemplateDialog(template: FileTemplate?, onDismiss: () -> Unit, onConfirm: (FileTemplate) -> Unit) {
    if (template == null) return
    // Confirming calls onDismiss before onConfirm, and passes the template captured at
    // composition.
    ConfirmationDialog(
        titleText = "删除文件模版",
        contentText = "删除后不可恢复，确认删除“${template.filename}”？",
        onNegativeClick = onDismiss,
        onPositiveClick = {
            onDismiss()
            onConfirm(template)
        },
    )
}

@Composable
fun DeleteFileTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    // The dialog is hidden through onDismiss before deleteFileTemplate runs, with an empty
    // completion callback.
    DeleteFileTemplateDialog(
        uiState.windowState.showDeleteFileTemplateDialog,
        { viewModel.updateUiState { hideDeleteFileTemplateDialog() } },
    ) { template -> viewModel.deleteFileTemplate(template) {} }
}

/** 重命名文件模板；template 为 null 时不显示。 */
@Composable
fun RenameFileTemplateDialog(
    template: FileTemplate?,
    onDismiss: () -> Unit,
    onConfirm: (FileTemplate, String) -> Unit,
) {
    if (template == null) return
    // The input is prefilled with the filename minus its last extension: "合同.v2.pdf" gives
    // "合同.v2", and a name with no dot is kept whole. Unlike the delete dialog, confirming does not
    // call onDismiss, so the dialog stays until something else clears the window-state entry.
    SimpleInputDialogComponent(
        titleText = "重命名模版",
        inputText = template.filename.substringBeforeLast("."),
        inputHintText = "请输入模版名称",
        onNegativeClick = onDismiss,
        onPositiveClick = { name -> onConfirm(template, name) },
    )
}

@Composable
fun RenameFileTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    // The view model hides the dialog once the rename has gone through.
    RenameFileTemplateDialog(
        uiState.windowState.showRenameFileTemplateDialog,
        { viewModel.updateUiState { hideRenameFileTemplateDialog() } },
    ) { template, name -> viewModel.renameFileTemplate(template, name) }
}

/** 文件名过长或含非法字符时，让用户另起模板名后再上传。 */
@Composable
fun ValidateFileTemplateNameDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    // The dialog state carries the suggested name, the upload source and the team flag. It is
    // non-null only while the dialog should show.
    val dialogState = uiState.windowState.showValidateFileTemplateNameDialog ?: return
    SimpleInputDialogComponent(
        titleText = "模版名称",
        inputText = dialogState.defaultName,
        inputHintText = "请输入模版名称",
        onNegativeClick = { viewModel.updateUiState { hideValidateFileTemplateNameDialog() } },
        onPositiveClick = { name ->
            viewModel.updateUiState { hideValidateFileTemplateNameDialog() }
            viewModel.createFileTemplate(dialogState.sourceUrl, dialogState.isTeamTemplate, name)
        },
    )
}

/** 选择文件模板发起签署前的确认。 */
@Composable
fun FileTemplatePreviewDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    val template = uiState.windowState.showFileTemplatePreviewDialog ?: return
    ConfirmationDialog(
        titleText = "使用文件模版",
        contentText = "使用“${template.filename}”发起签署？",
        onNegativeClick = { viewModel.updateUiState { hideFileTemplatePreviewDialog() } },
        onPositiveClick = {
            viewModel.updateUiState { hideFileTemplatePreviewDialog() }
            viewModel.startSignWithFileTemplate(template)
        },
    )
}

/** 签署模式：联名签署(会签)或独自签署，联名时可选签完自动关闭。 */
@Composable
fun FlowModeSelectionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    signMode: SignMode,
    autoClose: Boolean,
    onConfirm: (joinSign: Boolean, autoClose: Boolean) -> Unit,
) {
    if (!visible) return
    // The local picks are keyed on the passed values. Because the early return above skips these
    // remember calls while hidden, reopening the sheet starts again from signMode and autoClose,
    // and a dismissal discards any unconfirmed choice.
    val mode = remember(signMode) { mutableStateOf(signMode) }
    val close = remember(autoClose) { mutableStateOf(autoClose) }
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        ModeRow("联名签署(会签)", mode.value == SignMode.JOINT) { mode.value = SignMode.JOINT }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        ModeRow("独自签署", mode.value == SignMode.SINGLE) { mode.value = SignMode.SINGLE }
        // The auto-close row appears only in joint mode, but close.value is still sent on confirm.
        // Example: autoClose true and the user switches to single gives onConfirm(false, true).
        if (mode.value == SignMode.JOINT) {
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            ModeRow("全部签署后自动关闭", close.value) { close.value = !close.value }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        // Confirming does not call onDismiss; hiding is left to the caller's onConfirm.
        SheetRow("确定") { onConfirm(mode.value == SignMode.JOINT, close.value) }
    }
}

@Composable
private fun ModeRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selection shows as a "✓ " prefix plus the primary color, and the whole 56dp row is the click
    // target.
    Text(
        text = if (selected) "✓ $label" else label,
        modifier = Modifier.fillMaxWidth().height(56.dp).ofButton(variant = Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        color = if (selected) Theme.color.primary else Theme.color.primaryText,
        style = Theme.typography.fontSize17,
    )
}

/** 返回前有未保存的修改：保存后返回，或放弃修改直接返回。 */
@Composable
fun SaveFlowTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel, onNavigateBack: () -> Unit) {
    if (!uiState.windowState.showSaveFlowTemplateDialog) return
    // hide copies windowState with the flag false instead of using a named helper; the next two
    // dialogs do the same.
    val hide = { viewModel.updateUiState { copy(windowState = windowState.copy(showSaveFlowTemplateDialog = false)) } }
    ConfirmationDialog(
        titleText = "保存模版",
        contentText = "模版已修改，是否保存？",
        onNegativeClick = {
            hide()
            onNavigateBack()
        },
        onPositiveClick = {
            hide()
            viewModel.onFlowTemplateSave(onNavigateBack)
        },
    )
}

/** 发布前有未保存的修改：先保存再发布。 */
@Composable
fun SaveOfPublishDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    if (!uiState.windowState.showSaveOfPublishDialog) return
    val hide = { viewModel.updateUiState { copy(windowState = windowState.copy(showSaveOfPublishDialog = false)) } }
    ConfirmationDialog(
        titleText = "发布模版",
        contentText = "模版已修改，保存后发布到团队？",
        onNegativeClick = hide,
        onPositiveClick = {
            hide()
            viewModel.onFlowTemplateSave { viewModel.publishFlowTemplate() }
        },
    )
}

/** 用模板发起签署前先保存修改，保存后用保存的模板发起。 */
@Composable
fun StartSignSaveFlowTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    // The template stored in window state is kept as a fallback for the screen launched after
    // saving.
    val template = uiState.windowState.showStartSignSaveFlowTemplateDialog ?: return
    val hide = { viewModel.updateUiState { copy(windowState = windowState.copy(showStartSignSaveFlowTemplateDialog = null)) } }
    ConfirmationDialog(
        titleText = "发起签署",
        contentText = "模版已修改，保存后发起签署？",
        onNegativeClick = hide,
        onPositiveClick = {
            hide()
            viewModel.onFlowTemplateSave {
                // The current detail is read from viewModel.uiState.value when the save callback
                // runs, not from the uiState captured at composition, so the just-saved detail is
                // preferred. If it is null, the stored template is used.
                SignFlowSettingsActivity.start(
                    viewModel.uiState.value.flowTemplateDetailState.flowTemplateDetail ?: template
                )
            }
        },
    )
}

@Composable
fun DeleteFlowTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    if (!uiState.windowState.showDeleteFlowTemplateDialog) return
    ConfirmationDialog(
        titleText = "删除流程模版",
        contentText = "删除后不可恢复，确认删除？",
        onNegativeClick = { viewModel.updateUiState { hideDeleteFlowTemplateDialog() } },
        onPositiveClick = {
            viewModel.updateUiState { hideDeleteFlowTemplateDialog() }
            val state = uiState.flowTemplateDetailState
            state.flowTemplateDetail?.let { viewModel.deleteFlowTemplate(it, state.isTeamTemplate) }
        },
    )
}

@Composable
fun PublishFlowTemplateDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    if (!uiState.windowState.showPublishFlowTemplateDialog) return
    val hide = { viewModel.updateUiState { copy(windowState = windowState.copy(showPublishFlowTemplateDialog = false)) } }
    ConfirmationDialog(
        titleText = "发布模版",
        contentText = "确认发布签署模版到团队？",
        onNegativeClick = hide,
        onPositiveClick = {
            hide()
            viewModel.publishFlowTemplate()
        },
    )
}

/** 切换“禁止签署人全文圈批”。 */
@Composable
fun HandWriteChangeDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    if (!uiState.windowState.showHandWriteChangeDialog) return
    // With no detail loaded, writeSign defaults to true, so the prompt asks to forbid. Example:
    // writeSign true shows "禁止签署人全文圈批？" and confirming stores false.
    val writeSign = uiState.flowTemplateDetailState.flowTemplateDetail?.writeSign ?: true
    val hide = { viewModel.updateUiState { copy(windowState = windowState.copy(showHandWriteChangeDialog = false)) } }
    ConfirmationDialog(
        titleText = "全文圈批",
        contentText = if (writeSign) "禁止签署人全文圈批？" else "允许签署人全文圈批？",
        onNegativeClick = hide,
        onPositiveClick = {
            viewModel.updateUiState {
                // Hiding and toggling happen in one updateUiState call, so both changes land in a
                // single new state.
                copy(windowState = windowState.copy(showHandWriteChangeDialog = false))
                    .updateEditFlowTemplateSignAllowStatus(!writeSign)
            }
        },
    )
}

/** 只读模板的抄送人列表。 */
@Composable
fun FlowCarbonCopyListDialog(uiState: TemplateManagerUiState, viewModel: TemplateManagerViewModel) {
    if (!uiState.windowState.showFlowCarbonCopyListDialog) return
    // The list is remembered without keys: it is built once each time the dialog enters
    // composition, and changes while it stays open are not picked up.
    val list = remember { viewModel.formatCarbonCopyList() }
    ConfirmationDialog(
        titleText = "抄送人",
        content = {
            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp).padding(horizontal = 16.dp)) {
                list.forEach { user -> item(content = CarbonCopyItemContent(user)) }
            }
        },
        onNegativeClick = { viewModel.updateUiState { hideFlowCarbonCopyListDialog() } },
        onPositiveClick = { viewModel.updateUiState { hideFlowCarbonCopyListDialog() } },
    )
}

/** 一个抄送人：头像、名称、手机号或邮箱。 */
@Composable
fun CarbonCopyListItem(user: CcUser) {
    Row(
        modifier = Modifier.fillMaxWidth().height(60.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = user.headImageUrl,
            contentDescription = null,
            modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White, RoundedCornerShape(20.dp)),
            error = painterResource(R.mipmap.img_avatar_default),
            fallback = painterResource(R.mipmap.img_avatar_default),
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = user.nickName ?: user.email ?: user.phone ?: "",
                color = Theme.color.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = Theme.typography.fontSize17,
            )
            Text(
                text = user.phone ?: user.email ?: user.pe ?: "",
                color = Theme.color.secondaryText,
                style = Theme.typography.fontSize14,
            )
        }
    }
}
