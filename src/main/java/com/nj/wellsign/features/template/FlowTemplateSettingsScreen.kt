/*
 * Renders the flow-template detail screen: a scrolling list of theme, signer, sign-mode,
 * carbon-copy and switch sections above a bottom action bar. Data comes in as
 * TemplateManagerUiState, and every edit or click goes back through TemplateManagerViewModel,
 * mostly via updateUiState, so the screen redraws from the new state. Whether the sections can be
 * edited depends on three things: the personal identity, the current user being the creator, or
 * the template having no id yet. Leaving the screen, publishing and starting a sign first check
 * isChanged(). If there are unsaved edits, they set windowState flags for the dialogs composed at
 * the end of the screen instead of acting.
 */
package com.nj.wellsign.features.template

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ClearButtonSpec
import com.nj.wellsign.core.component.InputBox
import com.nj.wellsign.core.component.InputBoxConfig
import com.nj.wellsign.core.component.InputBoxStyle
import com.nj.wellsign.core.component.MiddleEllipsisText
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.WebPageState
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.signflow.FlowSettingsDetailItemContainer
import com.nj.wellsign.features.signflow.FlowSettingsQuestionMark
import com.nj.wellsign.features.signflow.FlowSettingsSwitchItem
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.features.signflow.SignMode
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Shows one wide save button when isSaveOnly is set, otherwise a row of publish, delete, save and
 * start-sign actions filtered by the flags. For example, a team template viewed by someone other
 * than its creator hides publish, delete and save and leaves only start-sign.
 */
@Composable
private fun ConfigurationBottomBar(
    state: FlowTemplateDetailState,
    isTeamTemplate: Boolean,
    isCreator: Boolean,
    isSaveOnly: Boolean,
    isPersonal: Boolean,
    onPublishClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onSignSettingsClick: (FlowTemplateDetail) -> Unit = {},
    onSaveBeforeSignClick: (FlowTemplateDetail) -> Unit = {},
) {
    val detail = state.flowTemplateDetail
    // The button needs a non-empty name and at least one signer across all steps. With name "合同"
    // and userStepList [[], []] the flattened list is empty, so this is false. When detail is null
    // the name check is already false and && stops there, so the !! is reached only with a
    // non-null detail.
    val canSave = !detail?.name.isNullOrEmpty() &&  state.flowTemplateDetail!!.userStepList.flatten().isNotEmpty()

    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
        // The screen passes isEmpty here, so a template without an id can only be saved.
        if (isSaveOnly) {
            Box(
                modifier = Modifier.fillMaxWidth().height(72.dp).padding(horizontal = 24.dp, vertical = 8.dp)
                    .ofButton(Theme.button.primary, canSave) { onSaveClick() },
                contentAlignment = Alignment.Center
            ) {
                Text("保存", color = Color.White, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize20)
            }
        } else {
            Row(modifier = Modifier.fillMaxWidth().height(72.dp).padding(start = 16.dp, end = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Publish is offered only for non-team templates and only outside the personal
                // identity.
                if (!isTeamTemplate && !isPersonal) {
                    FlowSettingsButton(painterResource(R.drawable.ic_publish_v1), "发布", modifier = Modifier.width(52.dp), onClick = onPublishClick)
                }
                // Delete and save share the same condition: any non-team template, or a team
                // template created by the current user.
                if (isCreator || !isTeamTemplate) {
                    FlowSettingsButton(painterResource(R.drawable.ic_delete_v8), "删除", modifier = Modifier.width(52.dp), onClick = onDeleteClick)
                }
                if (!isTeamTemplate || isCreator) {
                    // Save is enabled only when there are unsaved edits and the name and signer
                    // rule above also holds.
                    val changed = state.isChanged() && canSave
                    FlowSettingsButton(painterResource(R.drawable.ic_save_v1), "保存", modifier = Modifier.width(52.dp), enabled = changed, onClick = onSaveClick)
                }
                // Start-sign uses the same canSave rule as save, but it does not require unsaved
                // edits.
                Box(
                    modifier = Modifier.weight(1f).height(56.dp).ofButton(Theme.button.primary, canSave) {
                        // An unchanged template opens the sign settings directly, otherwise it is handed over for saving first
                        if (!isSaveOnly && !state.isChanged()) {
                            state.flowTemplateDetail?.let(onSignSettingsClick)
                        } else {
                            state.flowTemplateDetail?.let(onSaveBeforeSignClick)
                        }
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Text("发起签署", color = Color.White, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize20)
                }
            }
        }
    }
}

/**
 * Draws an icon above a label in a fixed 56dp-high column. The enabled flag goes to ofButton and
 * also switches the icon tint and text colour to the annotation colour.
 */
@Composable
private fun FlowSettingsButton(painter: Painter, text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Column(
        modifier = modifier.height(56.dp)
            .ofButton(Theme.button.transparent.copy(shape = RoundedCornerShape(4.dp)), enabled) { onClick() }
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painter, text, Modifier.size(24.dp), tint = if (enabled) Color(0xFF1F1F1F) else Theme.color.annotationText)
        Text(text, color = if (enabled) Theme.color.primaryText else Theme.color.annotationText, fontWeight = FontWeight.Normal, style = Theme.typography.fontSize14)
    }

}

/**
 * Summarises carbon-copy names: an empty list shows a grey "添加", one entry shows that name, and
 * more entries show the first name plus a highlighted count. For example, ["甲","乙","丙"] becomes
 * "甲等 3 人" with 3 in the primary colour.
 */
@Composable
private fun FlowTemplateCarbonCopySection(list: List<String>, onClick: () -> Unit) {
    FlowSettingsDetailItemContainer("抄送人", onClick) { modifier ->
        val text = buildAnnotatedString {
            if (list.isEmpty()) {
                withStyle(SpanStyle(color = Theme.color.secondaryText)) { append("添加") }
            } else if (list.size == 1) {
                append(list.first())
            } else {
                append("${list.first()}等 ")
                withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) {
                    append(list.size.toString())
                }
                append(" 人")
            }
        }
        MiddleEllipsisText(
            text,
            modifier,
            Theme.typography.fontSize17.copy(color = Theme.color.primaryText, fontWeight = FontWeight.Medium),
            textAlign = TextAlign.End
        )
    }
}

/**
 * Groups the signer row, the optional sign-mode row and the carbon-copy row under one heading on a
 * white background, with dividers between them.
 */
@Composable
private fun FlowTemplateDetailSection(
    model: TemplateManagerViewModel,
    detail: FlowTemplateDetail,
    readOnly: Boolean,
    onSignerClick: () -> Unit,
    onCarbonCopyClick: () -> Unit
) {

    Column(modifier = Modifier.padding(top = 16.dp)) {
        Box(
            modifier = Modifier.fillMaxWidth().height(32.dp).padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text("签署详情", color = Theme.color.basicText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize15)
        }
        Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
            FlowTemplateSignersSection(detail, onSignerClick)
            // The sign-mode row and its divider appear only when the view model reports the mode
            // as visible.
            if (model.isFlowSignModeVisible()) {
                HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
                FlowTemplateSignModeSection(model, detail, readOnly)
            }
            // User recipients without a nickname are dropped, but every email entry counts. Two
            // users, one with a null nickname, plus one email entry give two names.
            val ccUserNames = detail.ccUserList.mapNotNull { it.nickName }.toList()
            val ccEmailNames = detail.ccEmailDTOList.map { it.name }
            val carbonCopy = ccUserNames + ccEmailNames

            // The carbon-copy row is hidden only when the screen is read-only and there is nobody
            // to show; in editable mode it stays so "添加" can be tapped.
            if (carbonCopy.isNotEmpty() || !readOnly) {
                HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
                FlowTemplateCarbonCopySection(carbonCopy, onCarbonCopyClick)
            }
        }
    }
}

/**
 * Lays out the scrolling body as four lazy items: a spacer, the theme, the signing details and the
 * switch settings.
 */
@Composable
fun FlowTemplateSettingsContent(
    modifier: Modifier = Modifier,
    viewModel: TemplateManagerViewModel,
    uiState: TemplateManagerUiState,
    readOnly: Boolean = true,
    onSignerClick: () -> Unit = {},
    onCarbonCopyClick: () -> Unit = {},
    onWebPageNavigation: (WebPageState) -> Unit

) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // Falls back to a default FlowTemplateDetail, so every section can render before a detail
        // is loaded.
        val detail = uiState.flowTemplateDetailState.flowTemplateDetail ?: FlowTemplateDetail()

        item { Spacer(modifier = Modifier.height(12.dp)) }
        item { FlowTemplateThemeSection(viewModel, detail, readOnly) }
        item { FlowTemplateDetailSection(viewModel, detail, readOnly, onSignerClick, onCarbonCopyClick) }
        item { FlowTemplateSwitchSection(viewModel, detail, readOnly, onWebPageNavigation) }
    }

}

/**
 * Works out the permission flags from the current detail and user, wires the bar and body
 * callbacks to view-model updates, and composes the sheet and dialogs next to the Scaffold.
 */
@Composable
fun FlowTemplateSettingsScreen(
    uiState: TemplateManagerUiState,
    onNavigateBack: () -> Unit,
    viewModel: TemplateManagerViewModel,
    onWebPageNavigation: (WebPageState) -> Unit,
    onSignerClick: (Boolean) -> Unit = {}
) {
    // Shared by the system back gesture and the top-bar back arrow. Unsaved edits raise the save
    // dialog and stop here, so onNavigateBack is reached directly only when nothing has changed.
    fun onBackNavigation() {
        if (uiState.flowTemplateDetailState.isChanged()) {
            viewModel.updateUiState { copy(windowState = windowState.copy(showSaveFlowTemplateDialog = true)) }
            return
        }

        onNavigateBack()
    }

    BackHandler { onBackNavigation() }

    val detail = uiState.flowTemplateDetailState.flowTemplateDetail ?: FlowTemplateDetail()
    val isTeamTemplate = uiState.flowTemplateDetailState.isTeamTemplate
    // The template counts as the user's own when its createUserId equals the id from
    // UserInfoManager.
    val isCreator = uiState.flowTemplateDetailState.flowTemplateDetail?.createUserId == UserInfoManager.getUserId()
    // True when there is no detail or its id is null or empty, meaning the template has not been
    // saved yet. This drives the save-only bottom bar.
    val isEmpty = uiState.flowTemplateDetailState.flowTemplateDetail?.id.isNullOrEmpty()

    // Read from IdentityManager on every recomposition rather than taken from uiState.
    val isPersonal = IdentityManager.isPersonalIdentity()

    // The content is editable if any one of personal, creator or new holds. For example, a
    // non-personal user who is not the creator, viewing a template that has an id, gets false,
    // false, false, so the content is read-only.
    val isReadOnly = !(isPersonal || isCreator || isEmpty)

    Scaffold(
        topBar = { SimpleTopbar("模板详情", { onBackNavigation() }) },
        bottomBar = {
            ConfigurationBottomBar(
                state = uiState.flowTemplateDetailState,
                isTeamTemplate = isTeamTemplate,
                isCreator = isCreator,
                isSaveOnly = isEmpty,
                isPersonal = isPersonal,
                onPublishClick = {
                    if (uiState.flowTemplateDetailState.isChanged()) {
                        // Publishing with unsaved edits first raises the save-then-publish dialog;
                        // a clean template goes straight to the publish confirmation.
                        viewModel.updateUiState { copy(windowState = windowState.copy(showSaveOfPublishDialog = true)) }
                    } else {
                        viewModel.updateUiState { copy(windowState = windowState.copy(showPublishFlowTemplateDialog = true)) }
                    }
                },
                onDeleteClick = { viewModel.updateUiState { showDeleteFlowTemplateDialog() } },
                onSaveClick = { viewModel.onFlowTemplateSave() },
                onSignSettingsClick = { SignFlowSettingsActivity.start(it) },
                onSaveBeforeSignClick = { template ->
                    viewModel.updateUiState { copy(windowState = windowState.copy(showStartSignSaveFlowTemplateDialog = template)) }
                }
            )
        },
        containerColor = Color.White,
        contentColor = Color.White
    ) { paddingValues ->
        FlowTemplateSettingsContent(
            Modifier.padding(paddingValues).background(Theme.color.background),
            viewModel,
            uiState,
            isReadOnly,
            { onSignerClick(isReadOnly) },
            {
                // In read-only mode tapping carbon copy only lists the recipients; in editable
                // mode it starts recipient selection in the view model.
                if (isReadOnly) {
                    viewModel.updateUiState { showFlowCarbonCopyListDialog() }
                } else {
                    viewModel.onCcUserSelection()
                }
            },
            onWebPageNavigation
        )
    }

    // The sheet starts from the detail's current joinSign and autoClose values, and the chosen
    // pair is handed to updateFlowSignMode.
    FlowModeSelectionSheet(
        uiState.windowState.showFlowModeSelectionSheet,
        { viewModel.updateUiState { hideFlowModeSelectionSheet() } },
        if (detail.joinSign) SignMode.JOINT else SignMode.SINGLE,
        detail.autoClose,
        { joinSign, autoClose -> viewModel.updateFlowSignMode(joinSign, autoClose) }
    )
    // Each dialog receives the whole uiState and view model and is composed on every pass. Only
    // the save dialog gets onNavigateBack, matching the back path that opens it.
    SaveFlowTemplateDialog(uiState, viewModel, onNavigateBack)
    SaveOfPublishDialog(uiState, viewModel)
    StartSignSaveFlowTemplateDialog(uiState, viewModel)
    DeleteFlowTemplateDialog(uiState, viewModel)
    FlowCarbonCopyListDialog(uiState, viewModel)
    PublishFlowTemplateDialog(uiState, viewModel)
    HandWriteChangeDialog(uiState, viewModel)
}

// --- 签署模式区域 ---
@Composable
private fun FlowTemplateSignModeSection(model: TemplateManagerViewModel, detail: FlowTemplateDetail, readOnly: Boolean) {
    // The row title itself shows the current mode, and its trailing content is left empty.
    val title = if (detail.joinSign) "联名签署(会签)" else "独自签署"
    // Taps are ignored while read-only, and isDisabled is set at the same time for the row's own
    // disabled look.
    FlowSettingsDetailItemContainer(title, onClick = {
        if (!readOnly) model.updateUiState { showFlowModeSelectionSheet() }
    }, isDisabled = readOnly) { }
}

// --- 签署人区域 ---
@Composable
private fun FlowTemplateSignersSection(detail: FlowTemplateDetail, onClick: () -> Unit) {
    // Signer names are flattened across all steps in order, and count is the total number of
    // signers over every step.
    val steps = detail.userStepList
    val names = steps.flatten().map { it.nickName }
    val count = steps.sumOf { it.size }

    FlowSettingsDetailItemContainer("签署人与流程", onClick) { modifier ->
        val text = buildAnnotatedString {
            // Steps that exist but are all empty still show "添加". For [[甲],[乙,丙]] the text is "甲等
            // 3 人" with 3 highlighted.
            if (steps.isNotEmpty() && count != 0) {
                if (count == 1) {
                    append(names.first())
                } else {
                    append("${names.first()}等 ")
                    withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) {
                        append(count.toString())
                    }
                    append(" 人")
                }
            } else {
                withStyle(SpanStyle(color = Theme.color.secondaryText)) { append("添加") }
            }
        }
        MiddleEllipsisText(
            text,
            modifier,
            Theme.typography.fontSize17.copy(color = Theme.color.primaryText, fontWeight = FontWeight.Medium),
            textAlign = TextAlign.End
        )
    }
}

/**
 * Shows four switches under the "签署设置" heading. Each one writes its change into the edited
 * template through updateUiState and is disabled when read-only. The first three also link to a
 * help page through the question mark.
 */
@Composable
private fun FlowTemplateSwitchSection(model: TemplateManagerViewModel, detail: FlowTemplateDetail, readOnly: Boolean, onWebPageNavigation: (WebPageState) -> Unit) {
    Column(modifier = Modifier.padding(top = 16.dp)) {
        Box(
            modifier = Modifier.fillMaxWidth().height(32.dp).padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text("签署设置", color = Theme.color.basicText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize15)
        }
        Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
            FlowSettingsSwitchItem(
                "实名签署",
                trailingIcon = { FlowSettingsQuestionMark { onWebPageNavigation(WebPageState.RealNameSignGuide) } },
                checked = detail.raSign,
                isDisabled = readOnly,
                onCheckedChange = { checked -> model.updateUiState { updateEditFlowTemplateRealNameStatus(checked) } }
            )
            HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            // This switch is inverted: it shows on when sendUserPay is false and writes back the
            // negation. Turning it on stores sendUserPay = false.
            FlowSettingsSwitchItem(
                "签署人付费签署",
                trailingIcon = { FlowSettingsQuestionMark { onWebPageNavigation(WebPageState.SignerPaySign) } },
                checked = !detail.sendUserPay,
                isDisabled = readOnly,
                onCheckedChange = { checked -> model.updateUiState { updateEditFlowTemplateSendUserPayStatus(!checked) } }
            )
            HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            FlowSettingsSwitchItem(
                "保留文件副本",
                trailingIcon = { FlowSettingsQuestionMark { onWebPageNavigation(WebPageState.KeepFileCopy) } },
                checked = detail.copyFile,
                isDisabled = readOnly,
                onCheckedChange = { checked -> model.updateUiState { updateEditFlowTemplateCopyFileStatus(checked) } }
            )
            HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
            // Also inverted: the switch reads on when writeSign is false. onCheckedChange is empty
            // because the intercept handles every toggle.
            FlowSettingsSwitchItem(
                "禁止签署人全文圈批",
                checked = !detail.writeSign,
                isDisabled = readOnly,
                onCheckedChange = {},
                onInterceptCheckedChange = {
                    // The change goes through the hand-write dialog; the switch keeps its current value
                    model.updateUiState { copy(windowState = windowState.copy(showHandWriteChangeDialog = true)) }
                    !detail.writeSign
                }
            )
        }
    }
}


/**
 * Shows the template name as a single-line, right-aligned, borderless input beside the "主题" label.
 */
@Composable
private fun FlowTemplateThemeSection(model: TemplateManagerViewModel, detail: FlowTemplateDetail, readOnly: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).background(Color.White).padding(start = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("主题", color = Theme.color.secondaryText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize17)
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each keystroke is written straight into the edited template through
            // updateEditFlowTemplateName. In read-only mode the box is both disabled and
            // read-only.
            InputBox(
                detail.name,
                { newTemplateName -> model.updateUiState { updateEditFlowTemplateName(newTemplateName) } },
                Modifier.weight(1f),
                "请输入签署主题",
                InputBoxConfig(enabled = !readOnly, readOnly = readOnly, singleLine = true),
                InputBoxStyle(
                    Theme.typography.fontSize17.copy(
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    ),
                    Color.Transparent,
                    RectangleShape,
                    PaddingValues.Zero
                ),
                ClearButtonSpec(false)
            )
            // The trailing edit icon appears only when the name can be edited.
            if (!readOnly) Icon(painterResource(R.drawable.ic_sign_v1), null, Modifier.size(24.dp), tint = Theme.color.secondaryText)
        }
    }

}
