/*
 * Shows a confirm dialog about moved saved objects while the UI state flag is on, unless the
 * current user has confirmed it before. Confirming clears the flag and stores false under a
 * per-user preference key, and later compositions read that key and return early. Dismissing only
 * clears the flag, so the dialog can come back.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel

@Composable
fun <T : ReaderFileState> MoveSavedObjectDialog(
    uiState: ReaderUiState<out T>,
    viewModel: ReaderViewModel<T>
) {
    if (!uiState.showMoveSavedObjectDialog) {
        return
    }
    val userId = UserInfoManager.getUserId()
    val key = userId + "sp_show_move_saved_object_dialog"
    val sp = AppHelper.createSharedPreferences()
    // A missing key yields null, which is handled like true, so the dialog shows.
    val show = if (sp.contains(key)) sp.all[key] as Boolean? else null
    if (show == false) {
        return
    }

    val onDismissRequest = remember(viewModel) {
        { viewModel.updateUiState { it.copy(showMoveSavedObjectDialog = false) } }
    }
    // Keyed on userId as well, so the key written matches the user whose preference was read.
    val onConfirm = remember(viewModel, userId) {
        {
            viewModel.updateUiState { it.copy(showMoveSavedObjectDialog = false) }
            writeSharedPreferences {
                putBoolean(userId + "sp_show_move_saved_object_dialog", false)
            }
        }
    }
    ICDialog(titleText = "提示",
        contentText = "检测到笔迹移动，可能存在法律风险，\n请谨慎操作",
        onDismissRequest = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}
