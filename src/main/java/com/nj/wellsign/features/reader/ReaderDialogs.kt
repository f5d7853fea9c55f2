/*
 * Composable dialogs and a bottom sheet for the reader screen. Each one is shown by a nullable
 * field in ReaderUiState or by a visible flag, and is hidden by setting that field back to null
 * through viewModel.updateUiState. The close and revoke confirmations take a return count from
 * that field and show it in the message only when it is positive. The drag warning checks a
 * per-user shared-preferences flag, so it stops appearing after the user confirms it once. The
 * return sheet collects a comment of up to 50 characters and submits a copy of the pending request
 * with that comment set.
 */
package com.nj.wellsign.features.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun CloseSignDialog(uiState: ReaderUiState<ReaderFileState.OthersSign>, viewModel: OthersSignReaderViewModel) {
    // showCloseSignDialog is both the visibility switch and the return count. Null shows nothing.
    // A count of 3 adds a second line with the number 3, while 0 or a negative count shows only
    // the base question.
    uiState.showCloseSignDialog?.let { returnCount ->
        val message = if (returnCount > 0) {
            "关闭签署后签名将保存，文件将移动到“已完成”列表， 确认关闭签署？\n本次关闭签署将退还${returnCount}份"
        } else {
            "关闭签署后签名将保存，文件将移动到“已完成”列表， 确认关闭签署？"
        }
        // Confirming clears the field before calling onCloseSign, so the dialog is already hidden
        // when the action runs. Cancelling only clears the field.
        ConfirmationDialog(
            titleText = "关闭签署",
            contentText = message,
            onNegativeClick = { viewModel.updateUiState { copy(showCloseSignDialog = null) } },
            onPositiveClick = {
                viewModel.updateUiState { copy(showCloseSignDialog = null) }
                viewModel.onCloseSign()
            }
        )
    }
}
@Composable
fun RevokeSignDialog(uiState: ReaderUiState<ReaderFileState.OthersSign>, viewModel: OthersSignReaderViewModel) {
    // Same pattern as the close dialog, with showRevokeSignDialog giving the count that appears on
    // the second line when it is above zero.
    uiState.showRevokeSignDialog?.let { returnCount ->
        val message = if (returnCount > 0) {
            "文件将移至草稿箱，现有笔迹不会保存。\n退还剩余的 ${returnCount}份，确定撤销签署？"
        } else {
            "文件将移至草稿箱，现有笔迹不会保存。\n确定撤销签署？"
        }
        // Confirming hides the dialog and then calls onRevokeSign. Cancelling only hides it.
        ConfirmationDialog(
            titleText = "撤销签署",
            contentText = message,
            onNegativeClick = { viewModel.updateUiState { copy(showRevokeSignDialog = null) } },
            onPositiveClick = {
                viewModel.updateUiState { copy(showRevokeSignDialog = null) }
                viewModel.onRevokeSign()
            }
        )
    }
}
@Composable
fun SavedObjectDraggedDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    // The function returns before any preferences are read, so a hidden dialog costs nothing.
    if (!visible) return
    val userId = UserInfoManager.getUserId()
    // The key starts with the user id, so each user who signs in on the device keeps a separate
    // suppression flag.
    val spKey = "${userId}sp_show_move_saved_object_dialog"
    // isShow is null when the key has never been written, so the dialog shows by default.
    // Otherwise the stored value is cast to Boolean?, and a value of another type under this key
    // would throw.
    val isShow = AppHelper.createSharedPreferences().let { sharedPreferences ->
        if (sharedPreferences.contains(spKey)) {
            val value = sharedPreferences.all.get(spKey)
            value as Boolean?
        } else {
            null
        }
    }

    // 用户确认过一次后不再提示
    if (isShow == false) {
        return
    }

    // Only the positive click saves the flag. Dismissing in any other way just calls
    // onDismissRequest, so the warning comes back the next time visible is true.
    ICDialog(
        titleText = "提示",
        contentText = "检测到笔迹移动，可能存在法律风险，\n请谨慎操作",
        onDismissRequest =  onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            writeSharedPreferences {
                // Stores false, which the check above reads as "do not show again" for this user.
                putBoolean(spKey,false)
            }
        }
    )
}
@Composable
internal fun ReturnSignFlowCommentSheet(
    uiState: ReaderUiState<ReaderFileState.SelfSign>,
    viewModel: SelfSignReaderViewModel
) {
    // The sheet exists only while the state holds a return request. That request is kept so it can
    // be resubmitted with the comment.
    val returnRequest = uiState.showReturnSignFlowCommentSheet ?: return
    // The text state sits after the early return. When the request becomes null the remembered
    // state leaves composition, and a later sheet starts with an empty comment.
    val commentState = rememberTextFieldState()

    val onDismiss =  {
        viewModel.updateUiState { copy(showReturnSignFlowCommentSheet = null) }
    }
    // Submitting calls onReturnSign with the trimmed comment, so "  ok " is sent as "ok". It does
    // not clear showReturnSignFlowCommentSheet; only onDismiss does that.
    val onSubmitReturnSign = {
        viewModel.onReturnSign(
            request = returnRequest.copy(comment = commentState.text.trim().toString())
        )
    }

    RoundedCornersBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(0),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.color.background)
                    .padding(top = 16.dp, start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 80.dp)
                        .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    // maxLength(50) rejects edits that would go past 50 characters, which keeps
                    // the counter below at 50 or less.
                    CoreTextField(
                        state = commentState,
                        inputTransformation = InputTransformation.maxLength(50),
                        placeholder = "输入留言"
                    )
                    // The counter counts the untrimmed text, so leading and trailing spaces count
                    // toward the 50 even though they are dropped on submit.
                    Text(
                        text = "${commentState.text.length}/50",
                        modifier = Modifier.align(Alignment.BottomEnd),
                        color = Theme.color.annotationText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize14
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // The cancel button shares onDismiss with the sheet's own dismiss request, so
                    // both hide the sheet in the same way.
                    Box(
                        modifier = Modifier
                            .width(120.dp)
                            .height(48.dp)
                            .ofButton(
                                variant = Theme.button.secondary,
                                onClick = onDismiss
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "取消",
                            color = Theme.color.primary,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize18
                        )
                    }

                    // weight(1f) gives the submit button the row width that is left after the
                    // 120dp cancel button and the 24dp gap.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .ofButton(
                                variant = Theme.button.primary,
                                onClick = onSubmitReturnSign
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "退回签署",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize18
                        )
                    }
                }
            }
        }
    )
}
