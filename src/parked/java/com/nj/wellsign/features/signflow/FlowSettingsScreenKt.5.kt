package com.nj.wellsign.features.signflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.AppDatePickerConfig
import com.nj.wellsign.core.component.AppDatePickerDialog
import com.nj.wellsign.core.component.ScaffoldScreenComponent
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch
import java.util.Date

@Composable
private fun FlowSettingsFileList(
    model: SignFlowSettingsViewModel,
    state: FlowSettingsUiState,
    onAddFile: () -> Unit
) {
    val files = state.flowFiles
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
    ) {
        files.forEachIndexed { index, file ->
            val removeFile = remember(model, index, state) {
                {
                    // The lambda is re-created whenever `state` changes, so the removal always
                    // works on the current file list and not on an older snapshot where `index`
                    // could point at a different file.
                    model.removeFlowFile(index, state)
                }
            }

            FlowSettingsFileItem(file, removeFile)

            // Dividers between files are indented by 46dp, but the one under the last file spans
            // the full width.
            HorizontalDivider(
                modifier = Modifier.padding(start = if (index == files.size - 1) 0.dp else 46.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
        }

        // The first argument is true only while there are fewer than 10 files. For example, 9
        // files gives true and 10 gives false.
        FlowSettingsButtonOfSelection(files.size < 10, onAddFile)
    }
}

@Composable
private fun FlowSettingsFilesSection(
    state: FlowSettingsUiState,
    model: SignFlowSettingsViewModel,
    onAddFile: () -> Unit,
) {
    val files = state.flowFiles

    Column(
        modifier = Modifier,
    ) {
        // The count appears in the label only when there is at least one file, for example "待签文件(
        // 3 )".
        FlowSettingsLabel(if (files.isEmpty()) "待签文件" else "待签文件( ${files.size} )")

        if (files.isEmpty()) {
            FlowSettingsEmptyFiles(onAddFile)
        } else {
            FlowSettingsFileList(model = model, state = state, onAddFile = onAddFile)
        }
    }
}

@Composable
fun FlowSettingsScreen(
    backStack: NavBackStack<NavKey>,
    uiState: FlowSettingsUiState,
    viewModel: SignFlowSettingsViewModel,
    onDesignateSigner: () -> Unit,
    onNavigateBack: () -> Unit,
    onFlowTemplateSelection: () -> Unit,
    onWebPageNavigation: (String) -> Unit,
) {
    // The bottom bar is 106dp high when saving a template is supported and 66dp otherwise, so
    // content padding follows `isSaveTemplateSupported()`.
    ScaffoldScreenComponent(
        backHandled = onNavigateBack,
        title = "签署设置",
        bottomBar = {
            FlowSettingsBottomBar(
                uiState = uiState,
                viewModel = viewModel,
                onDesignateSigner = onDesignateSigner,
                onFlowTemplateSelection = onFlowTemplateSelection,
            )
        },
        content = { innerPadding ->
            val addFileClick: () -> Unit = remember(backStack) {
                {
                    backStack.add(FlowSettingsNavKey.FlowFileSelection)
                }
            }
            FlowSettingsContent(
                state = uiState,
                model = viewModel,
                onWebPageNavigation = onWebPageNavigation,
                onFileSelection = addFileClick,
                innerPadding = innerPadding
            )
        },
        bottomBarTopPadding = if (uiState.isSaveTemplateSupported()) 106.dp else 66.dp
    )
    // The sheets and dialogs come after the scaffold so they draw on top of it. Each one reads its
    // own visibility from `uiState`.
    FlowAttachmentSelectionSheet(uiState, viewModel)
    FlowAttachmentOperationSheet(uiState, viewModel)
    SignModeSelectionSheet(uiState, viewModel)
    RenameFlowAttachmentDialog(uiState, viewModel)
    HandWriteChangeDialog(uiState, viewModel)

    ReaNameSignDeniedDialog(uiState, viewModel)

    TeamQuotaAvailableDialog(uiState, viewModel)
    val timedSignFlow = uiState.timedSignFlow
    AppDatePickerDialog(
        open = uiState.showValidDateTimePickerDialog,
        onDismiss = remember(viewModel) { viewModel::hideValidDateTimePickerDialog },
        onSelected = remember(viewModel) {
            { value, _ ->
                viewModel.updateValidDate(value)
            }
        },
        config = AppDatePickerConfig(
            selectedDate = uiState.validDate.time,
            // Start of the scheduled day, or of today when the flow starts immediately
            maxDate = ((when (timedSignFlow) {
                is TimedSignFlow.Scheduled -> timedSignFlow.dateTime.time
                is TimedSignFlow.Immediate -> null
            })?.let { DateUtils.atStartOfDay(it) } ?: DateUtils.atStartOfDay(Date())).time,
        ),
    )
    SignFlowStartTimeSelectionSheet(uiState, viewModel)

    InsufficientQuotaDialog(
        showDialog = uiState.showInsufficientQuotaDialog,
        want = ConsumeWant.START_SIGN,
        onDismiss = remember(viewModel) { viewModel::dismissInsufficientQuotaDialog }
    )
    // This scope ends when the screen leaves composition, which cancels the quota and deduction
    // work started from it.
    val scope = rememberCoroutineScope()
    TeamQuotaSelectionSheet(
        visible = uiState.showTeamQuotaSelectionSheet,
        onDismiss = remember(viewModel) { viewModel::dismissTeamQuotaSelectionSheet },
        onConfirm = remember(viewModel, scope) {
            { available -> viewModel.onTeamQuotaSelected(available, scope) }
        }
    )
    // 签名认证对话框
    RealNameSignAuthDialog(
        open = uiState.showRealNameSignAuthDialog != null,
        onDismiss = remember(viewModel) { viewModel::dismissRealNameSignDialog },
        onContinue = remember(uiState, viewModel) {
            { inputValue ->
                uiState.showRealNameSignAuthDialog?.invoke(inputValue)
                // The dialog stays open while `showRealNameSignAuthDialog` is non-null, so the
                // stored callback runs first and the dialog is closed afterwards.
                viewModel.dismissRealNameSignDialog()
            }
        },
    )
    DeductionSheet(
        state = uiState.showDeductionSheet,
        onDismiss = remember(viewModel) { viewModel::dismissDeductionSheet },
        onDesignateSigner = remember(scope, viewModel, uiState) {
            { phone ->
                scope.launch {
                    // `startFlow` is bound to the captured `uiState`, and the remember key on
                    // `uiState` keeps that capture current.
                    viewModel.continueDeductionFlow(
                        phone = phone,
                        afterDeductionAndNotDraft = uiState::startFlow,
                    )
                }
            }
        }
    )
    ForceRealNameForCaSignedFileDialog(uiState, viewModel)
}
