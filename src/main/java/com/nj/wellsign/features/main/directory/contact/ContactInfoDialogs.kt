/*
 * Shows the contact screen's confirmation dialogs for deleting a friend, deleting a team member
 * and setting a remark name. The two delete dialogs read a flag from ContactInfoUiState and call
 * back into ContactInfoViewModel; either button clears that flag, and only the positive button
 * also runs the delete. The remark dialog is driven by a caller-supplied flag and callbacks and
 * keeps its own text field state.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CleanableTextField
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.filterEmoji
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun DeleteContactDialog(
    uiState: ContactInfoUiState,
    viewModel: ContactInfoViewModel
) {
    // Nothing is composed while the flag is false, so the dialog's callbacks exist only while it
    // is open.
    if(uiState.showDeleteContactDialog) {
        // Keyed on viewModel, so recompositions reuse the same lambda instance instead of
        // allocating a new one.
        val onDismiss = remember(viewModel) {
            { viewModel.updateUiState { copy(showDeleteContactDialog = false) } }
        }
        val onConfirm = remember(viewModel) {
            {
                // The flag is cleared before deleteContact is called, so the dialog closes whether
                // or not the delete succeeds.
                viewModel.updateUiState { copy(showDeleteContactDialog = false) }
                viewModel.deleteContact()
            }
        }

        ConfirmationDialog(
            titleText = "删除好友",
            contentText = "确认删除当前好友",
            onNegativeClick = onDismiss,
            onPositiveClick = onConfirm
        )
    }
}

@Composable
fun DeleteTeamMemberDialog(
    uiState: ContactInfoUiState,
    viewModel: ContactInfoViewModel
) {
    // Works the same way as DeleteContactDialog, but uses the team-member flag and calls
    // deleteTeamMember.
    if(uiState.showDeleteTeamMemberDialog) {
        val onDismiss = remember(viewModel) {
            { viewModel.updateUiState { copy(showDeleteTeamMemberDialog = false) } }
        }
        val onConfirm = remember(viewModel) {
            {
                viewModel.updateUiState { copy(showDeleteTeamMemberDialog = false) }
                viewModel.deleteTeamMember()
            }
        }

        ConfirmationDialog(
            titleText = "删除团队成员",
            contentText = "确认删除当前团队成员",
            onNegativeClick = onDismiss,
            onPositiveClick = onConfirm
        )
    }
}

@Composable
fun RemarkContactDialog(
    show: Boolean,
    initialRemark: String,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Returning early removes the remembered text state from composition, so each reopening starts
    // again from initialRemark.
    if(!show) return

    val textState = rememberTextFieldState(initialRemark)

    // This is recomputed on every recomposition that reads the text, so emptying the field to ""
    // disables the positive button.
    val config = ConfirmationDialogDefaults.config.copy(
        positiveEnabled = textState.text.isNotEmpty()
    )

    val onConfirmHandler = remember(textState, onDismissRequest, onConfirm) {{
        // This repeats the emptiness check, so a confirm with an empty field does nothing.
        if(textState.text.isNotEmpty()) {
            onDismissRequest()
            // The text is copied to a String before it is passed on, because the live state is
            // dropped once the dialog closes.
            onConfirm(textState.text.toString())
        }
    }}

    ConfirmationDialog(
        titleText = "设置备注名称",
        content = {
            CleanableTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 16.dp)
                    .background(
                        color = Theme.color.background,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(start = 12.dp),
                state = textState,
                // remark is limited to 16 characters without emoji
                inputTransformation = InputTransformation.maxLength(16).filterEmoji(),
                placeholder = "输入备注"
            )
        },
        config = config,
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirmHandler
    )
}
