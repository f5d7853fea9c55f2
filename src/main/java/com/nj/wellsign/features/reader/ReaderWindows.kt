/*
 * Renders the reader's submit-time prompts: an incomplete-form dialog, a submit message sheet, an
 * unsigned-files dialog and sheet, and a reject message sheet. Each composable draws nothing while
 * its ReaderUiState field is null (or false for the reject sheet), so a prompt opens when that
 * field is set and closes when it is cleared through viewModel.updateUiState. Most handlers call
 * the prompt state's onCancel or onSubmit callback, clear the field, and some then send
 * ReaderEvent navigation to an unsigned file or to form quick fill. Three handlers share one rule
 * for picking the next unsigned file by position in meta.fileIdList.
 */
package com.nj.wellsign.features.reader

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Shows one of two confirmation dialogs when forms are left unfilled. Both positive buttons cancel
 * the pending submit and jump to the form at state.incompleteFormIndex. Only the second variant's
 * negative button can submit anyway; in the first variant it just cancels. Which variant appears
 * depends on the two flags computed below.
 */
@Composable
fun <T : ReaderFileState> IncompleteFormDialog(
    uiState: ReaderUiState<out T>, viewModel: CommitSignViewModel<T>
) {
    // 获取未填表单域提示窗UI状态
    val state = uiState.showIncompleteFormDialog

    // Returning early keeps the dialog out of composition, so clearing showIncompleteFormDialog is
    // what closes it.
    if (state == null) return

    // With no current file state nothing is drawn, even though showIncompleteFormDialog stays set.
    val fileState = viewModel.getFileState() ?: return

    val parseObject = fileState.parseObject

    // True when state.hasIncompleteHqForm is set, or when the parsed "signType" is 1 and formType
    // is not 4. A missing "signType" gives null, which never equals 1. Example: signType 1 with
    // formType 4 and no incomplete HQ form gives false.
    val signTypePointErp: Boolean = state.hasIncompleteHqForm ||
        (parseObject.getNumber("signType")?.toInt() == 1 && fileState.formType != 4)

    // True for a SelfSign file state, or when "waitSignType" is anything but 1. A missing key
    // counts here, because null != 1 is true.
    val isFromWxOrQrCodeErp: Boolean = uiState.fileState is ReaderFileState.SelfSign || parseObject.getNumber("waitSignType")?.toInt() != 1

    // When both flags hold, the form must be completed: the negative button only cancels and
    // offers no submit.
    if (signTypePointErp && isFromWxOrQrCodeErp) {
        // Only the positive label is replaced; the negative button keeps the default text from
        // ConfirmationDialogDefaults.config.
        val config = ConfirmationDialogDefaults.config.copy(
            positiveText = "填表单"
        )

        // Keyed on state and viewModel, so a new dialog state rebuilds the lambda instead of
        // calling a stale state's callbacks.
        val onCancelClick = remember(state, viewModel) {
            {
                // The callback runs before the field is cleared, while state is still the active
                // prompt.
                state.onCancel()
                viewModel.updateUiState { it.copy(showIncompleteFormDialog = null) }
            }
        }

        // Cancels the pending submit and hides the dialog. It then sends the switch to the
        // incomplete file before FormQuickFill, so the two events go out in that order.
        val onConfirmClick = remember(state, viewModel) {
            {
                state.onCancel()

                viewModel.updateUiState {
                    it.copy(showIncompleteFormDialog = null)
                }

                viewModel.sendNavigationEvent(ReaderEvent.SwitchUnsignFile(state.incompleteFormIndex))
                viewModel.sendNavigationEvent(ReaderEvent.FormQuickFill)
            }
        }
        ConfirmationDialog(
            titleText = "继续填写表单域",
            contentText = "有未填写的表单域，是否继续提交?",
            config = config,
            onNegativeClick = onCancelClick,
            onPositiveClick = onConfirmClick
        )
    } else {
        // In this variant the negative button is relabelled as a submit action.
        val config = ConfirmationDialogDefaults.config.copy(
            negativeText = "提交签署",
            positiveText = "填表单"
        )

        // Although named onCancelClick, this is bound to the negative button and submits with the
        // forms still incomplete.
        val onCancelClick = remember(state, viewModel) {
            {
                state.onSubmit()
                viewModel.updateUiState { it.copy(showIncompleteFormDialog = null) }
            }
        }

        // Same handling as the other variant's positive button: cancel, hide, switch to the
        // incomplete file, then quick fill.
        val onConfirmClick = remember(state, viewModel) {
            {
                state.onCancel()
                viewModel.updateUiState {
                    it.copy(showIncompleteFormDialog = null)
                }
                viewModel.sendNavigationEvent(ReaderEvent.SwitchUnsignFile(state.incompleteFormIndex))
                viewModel.sendNavigationEvent(ReaderEvent.FormQuickFill)
            }
        }

        ConfirmationDialog(
            titleText = "继续填写表单域",
            contentText = "有未填写的表单域，是否继续提交?",
            config = config,
            onNegativeClick = onCancelClick,
            onPositiveClick = onConfirmClick
        )
    }
}

/**
 * Bottom sheet that collects an optional message of up to 50 characters before submitting. When
 * unsigned files remain, a tappable banner on top cancels the submit and jumps to the next
 * unsigned file.
 */
@Composable
fun <T : ReaderFileState> SubmitSignMessageSheet(
    uiState: ReaderUiState<out T>, viewModel: CommitSignViewModel<T>
) {
    // No sheet state means nothing is drawn; this also drops the text field state below from
    // composition.
    val state = uiState.showSubmitSignMessageSheet ?: return

    // Because of the early return above, this state is created fresh and starts empty each time
    // the sheet is shown.
    val textFieldState = rememberTextFieldState()

    // Dismissing the sheet by gesture counts as a cancel, the same as the cancel button.
    val onDismiss = remember(state, viewModel) {
        {
            state.onCancel()
            viewModel.updateUiState { it.copy(showSubmitSignMessageSheet = null) }
        }
    }

    RoundedCornersBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(0),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The banner appears only when unSignedFiles has entries; the message field and buttons
        // are always shown.
        if (state.unSignedFiles.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color(0xFFFFFBE6))
                    // 上下两条分隔线
                    .drawWithContent {
                        // Content is drawn first so both 1-pixel lines, at y = 0 and y =
                        // size.height, sit on top of the background.
                        drawContent()
                        drawLine(
                            color = Color(0xFFFFF1B8),
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 1f
                        )
                        drawLine(
                            color = Color(0xFFFFF1B8),
                            start = Offset(0f, size.height),
                            end = Offset(size.width, size.height),
                            strokeWidth = 1f
                        )
                    }
                    .ofButton {
                        // The submit is cancelled before navigating, so leaving for another file
                        // never submits.
                        state.onCancel()
                        // 跳到当前文件之后的第一个未签文件，没有则跳到第一个未签文件
                        val currentSequenceId = viewModel.getFileState()?.attachment?.sequenceId
                        // Worked example: fileIdList [a, b, c, d], current file b (index 1) and
                        // unsigned {a, d} gives d at index 3. With current d and unsigned {a, b},
                        // nothing follows index 3, so the fallback gives a at index 0.
                        val fileIdList = uiState.fileState.meta.fileIdList
                        val unsignedIds = state.unSignedFiles.map { it.sequenceId }.toSet()
                        // indexOf returns -1 when the current sequence ID is null or not in the
                        // list, so every position passes the "> currentIndex" test and the search
                        // starts from the first entry.
                        val currentIndex = fileIdList.indexOf(currentSequenceId)
                        // withIndex pairs each position with its ID. When no unsigned ID is in
                        // fileIdList at all, indexOfFirst yields -1 and that value is sent as the
                        // target.
                        val targetIndex = fileIdList.withIndex()
                            .firstOrNull { (position, id) -> position > currentIndex && id in unsignedIds }?.index
                            ?: fileIdList.indexOfFirst { it in unsignedIds }
                        // Navigation is sent before the sheet state is cleared.
                        viewModel.sendNavigationEvent(ReaderEvent.SwitchUnsignFile(targetIndex))
                        viewModel.updateUiState { it.copy(showSubmitSignMessageSheet = null) }
                    }
                    .padding(start = 12.dp, end = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_warning_v1),
                    contentDescription = "警告图标",
                    modifier = Modifier.size(24.dp)
                )

                // weight(1f) lets the message take the spare width and pushes the action text to
                // the end of the row.
                Text(
                    text = "有文件未签署，请签署后提交",
                    modifier = Modifier.weight(1f),
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17
                )

                Text(
                    text = "去签署",
                    color = Theme.color.primary,
                    style = Theme.typography.fontSize17
                )
            }
        }

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White)
                    .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // maxLength(50) keeps the text at no more than 50 characters. The counter below
                // reads the same state, so it updates while the user types.
                BasicTextField(
                    state = textFieldState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 64.dp),
                    inputTransformation = InputTransformation.maxLength(50),
                    textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                    cursorBrush = SolidColor(Theme.color.primary),
                    decorator = TextFieldDecorator { innerTextField -> innerTextField() }
                )

                // Pinned to the bottom-right of the box over the field, e.g. "12/50" after twelve
                // characters.
                Text(
                    text = "${textFieldState.text.length}/50",
                    modifier = Modifier.align(Alignment.BottomEnd),
                    color = Theme.color.annotationText,
                    style = Theme.typography.fontSize17
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .fillMaxHeight()
                        .ofButton(Theme.button.secondary) {
                            // Same effect as dismissing the sheet.
                            state.onCancel()
                            viewModel.updateUiState { it.copy(showSubmitSignMessageSheet = null) }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        color = Theme.color.primary,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton(Theme.button.primary) {
                            // The typed text is passed as is and may be an empty string.
                            state.onSubmit(textFieldState.text.toString())
                            viewModel.updateUiState { it.copy(showSubmitSignMessageSheet = null) }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (viewModel.checkIsOperator()) "通过签署" else "提交签署",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }
            }
        }
    }
}

/**
 * Dialog warning how many files are still unsigned. Its negative button submits anyway; its
 * positive button cancels and jumps to the next unsigned file.
 */
@Composable
fun <T : ReaderFileState> UnsignedFilesSubmitConfirmDialog(
    uiState: ReaderUiState<out T>, viewModel: CommitSignViewModel<T>
) {
    val state = uiState.showUnsignedFilesSubmitConfirmDialog ?: return

    // The count is the size of unSignedFiles, e.g. 3 entries reads "仍有 3 个文件未签署…".
    val message = "仍有 ${state.unSignedFiles.size} 个文件未签署，需返回继续签署文件。"
    // Both labels are swapped from the defaults: the negative side submits and the positive side
    // continues signing.
    val config = ConfirmationDialogDefaults.config.copy(
        negativeText = "仍要提交", positiveText = "继续签署"
    )


    // Wired to the negative button below, despite its name.
    val onConfirmClick = remember(state, viewModel) {
        {
            state.onSubmit()
            viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmDialog = null) }

        }
    }

    // uiState is a key here because the lambda reads uiState.fileState.meta.fileIdList; without it
    // a changed file list would not be seen.
    val onCancelClick = remember(state, viewModel, uiState) {
        {
            // Same next-unsigned rule as in SubmitSignMessageSheet: first unsigned file after the
            // current one, else the first unsigned file, else -1.
            state.onCancel()
            // 跳到当前文件之后的第一个未签文件，没有则跳到第一个未签文件
            val currentSequenceId = viewModel.getFileState()?.attachment?.sequenceId
            val fileIdList = uiState.fileState.meta.fileIdList
            val unsignedIds = state.unSignedFiles.map { it.sequenceId }.toSet()
            val currentIndex = fileIdList.indexOf(currentSequenceId)
            val targetIndex = fileIdList.withIndex()
                .firstOrNull { (position, id) -> position > currentIndex && id in unsignedIds }?.index
                ?: fileIdList.indexOfFirst { it in unsignedIds }
            viewModel.sendNavigationEvent(ReaderEvent.SwitchUnsignFile(targetIndex))
            viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmDialog = null) }
        }
    }

    // Callbacks are crossed on purpose: the negative button gets the submit lambda and the
    // positive button gets the navigate lambda.
    ConfirmationDialog(
        titleText = "未签文件提醒",
        contentText = message,
        config = config,
        onNegativeClick = onConfirmClick,
        onPositiveClick = onCancelClick
    )
}

/**
 * Self-sign-only sheet that collects a reject reason of up to 50 characters. Unlike the other
 * prompts, it is driven by a Boolean flag and carries no callback object, so cancelling only
 * resets the flag.
 */
@Composable
fun RejectSignMessageSheet(
    uiState: ReaderUiState<ReaderFileState.SelfSign>, viewModel: SelfSignReaderViewModel
) {
    val showSheet = uiState.showRejectSignMessageSheet
    if (!showSheet) {
        return
    }

    // Starts empty on each showing, because the early return above removes it from composition
    // while the flag is false.
    val textFieldState = rememberTextFieldState()

    val onDismiss = remember(viewModel) {
        {
            viewModel.updateUiState { it.copy(showRejectSignMessageSheet = false) }
        }
    }

    RoundedCornersBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(0),
        contentPadding = PaddingValues(0.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White)
                    .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                BasicTextField(
                    state = textFieldState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 64.dp),
                    inputTransformation = InputTransformation.maxLength(50),
                    textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                    cursorBrush = SolidColor(Theme.color.primary),
                    decorator = TextFieldDecorator { innerTextField -> innerTextField() }
                )

                Text(
                    text = "${textFieldState.text.length}/50",
                    modifier = Modifier.align(Alignment.BottomEnd),
                    color = Theme.color.annotationText,
                    style = Theme.typography.fontSize17
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .fillMaxHeight()
                        .ofButton(Theme.button.secondary) {
                            viewModel.updateUiState { it.copy(showRejectSignMessageSheet = false) }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        color = Theme.color.primary,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton(Theme.button.primary) {
                            // The sheet is hidden first; onRejectSign then gets the typed reason,
                            // which may be empty.
                            viewModel.updateUiState { it.copy(showRejectSignMessageSheet = false) }
                            viewModel.onRejectSign(textFieldState.text.toString())
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (uiState.fileState.isOperator) "拒绝（打回）签署" else "拒绝签署",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }
            }
        }
    }
}

/**
 * Bottom sheet listing unsigned files by name above a warning. Tapping a name jumps straight to
 * that file. "仍要提交" submits anyway, while "继续签署" uses the shared next-unsigned-file rule.
 */
@Composable
fun <T : ReaderFileState> UnsignedFilesSubmitConfirmSheet(
    uiState: ReaderUiState<out T>, viewModel: CommitSignViewModel<T>
) {
    val state = uiState.showUnsignedFilesSubmitConfirmSheet ?: return

    val onDismiss = remember(state, viewModel) {
        {
            state.onCancel()
            viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmSheet = null) }
        }
    }

    RoundedCornersBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(0),
        contentPadding = PaddingValues(0.dp)
    ) {
        val borderColor = Theme.color.border

        LazyColumn {
            // One lazy item per unsigned file; the index is used only to decide whether a divider
            // follows.
            state.unSignedFiles.forEachIndexed { index, file ->
                item {
                    Text(
                        text = file.fileName.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                state.onCancel()
                                // Targets the tapped file's own position. indexOf gives -1 if its
                                // sequence ID is not in fileIdList.
                                viewModel.sendNavigationEvent(
                                    ReaderEvent.SwitchUnsignFile(
                                        uiState.fileState.meta.fileIdList.indexOf(file.sequenceId)
                                    )
                                )
                                viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmSheet = null) }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        color = Theme.color.primaryText,
                        style = Theme.typography.fontSize15
                    )
                    // Dividers go only between rows: three files give dividers after indices 0 and
                    // 1.
                    if (index < state.unSignedFiles.lastIndex) {
                        HorizontalDivider(color = borderColor)
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFFFFBE6))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.ic_warning_v1),
                contentDescription = "警告",
                modifier = Modifier.size(24.dp)
            )

            Text(
                text = "以上文件未签署，建议所有文件都签署后再提交，否则提交后无法再进行签署。",
                color = Theme.color.primaryText,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize15
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(56.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .fillMaxHeight()
                    .ofButton(Theme.button.secondary) {
                        // Submits with the listed files left unsigned; the warning text says they
                        // cannot be signed after submitting.
                        state.onSubmit()
                        viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmSheet = null) }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "仍要提交",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .ofButton(Theme.button.primary) {
                        // Same rule as the other two copies. Example: fileIdList [a, b, c],
                        // current c and unsigned {b} gives no later match, so the fallback picks b
                        // at index 1.
                        state.onCancel()
                        // 跳到当前文件之后的第一个未签文件，没有则跳到第一个未签文件
                        val currentSequenceId = viewModel.getFileState()?.attachment?.sequenceId
                        val fileIdList = uiState.fileState.meta.fileIdList
                        val unsignedIds = state.unSignedFiles.map { it.sequenceId }.toSet()
                        val currentIndex = fileIdList.indexOf(currentSequenceId)
                        val targetIndex = fileIdList.withIndex()
                            .firstOrNull { (position, id) -> position > currentIndex && id in unsignedIds }?.index
                            ?: fileIdList.indexOfFirst { it in unsignedIds }
                        viewModel.sendNavigationEvent(ReaderEvent.SwitchUnsignFile(targetIndex))
                        viewModel.updateUiState { it.copy(showUnsignedFilesSubmitConfirmSheet = null) }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "继续签署",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18
                )
            }
        }
    }
}
