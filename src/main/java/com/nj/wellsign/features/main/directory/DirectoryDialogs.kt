/*
 * Two composables show dialogs for the directory screen, each driven by a field of
 * DirectoryUiState. Each closes its dialog by calling viewModel.updateUiState with a copy that
 * clears that field. Each draws nothing while its field is false or null, so a dialog is opened by
 * setting that field.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.features.consume.ov.ChargeActivity

/**
 * 创建团队被拒绝对话框
 */
@Composable
internal fun CreateTeamDeniedDialog(uiState: DirectoryUiState, viewModel: DirectoryViewModel) {
    // The positive button and dismissal both reset the flag to false, so the dialog leaves on the
    // next recomposition.
    if (uiState.showCreateTeamDeniedDialog) {
        ICDialog(
            titleText = "创建团队",
            contentText = "最多支持创建5个团队，\n请解散闲置团队后再创建",
            onPositiveClick = { viewModel.updateUiState { copy(showCreateTeamDeniedDialog = false) } },
            onDismissRequest = { viewModel.updateUiState { copy(showCreateTeamDeniedDialog = false) } }
        )
    }
}

/**
 * 团队成员上限对话框
 */
@Composable
internal fun TeamMemberLimitDialog(
    uiState: DirectoryUiState, viewModel: DirectoryViewModel
) {
    // A non-null value carries the vipStatus, maxMemberNum and teamId used below.
    val info = uiState.showTeamMemberLimitDialog ?: return
    // Any vipStatus above zero picks the expand wording: 0 gives the upgrade text, and 2 gives the
    // expand text.
    val isVip = info.vipStatus > 0

    // The positive click clears the state before starting ChargeActivity for this team. The
    // negative click only clears it.
    ConfirmationDialog(
        titleText = if (isVip) "扩充会员" else "升级会员",
        contentText = if (isVip) {
            "当前团队人数已满额需扩充会员，是否现在扩充会员？"
        } else {
            "免费团队最多添加${info.maxMemberNum}位成员，\n是否升级为会员团队？"
        },
        config = ConfirmationDialogDefaults.config.copy(
            positiveText = if (isVip) "立即扩充" else "立即升级"
        ),
        onPositiveClick = {
            viewModel.updateUiState { copy(showTeamMemberLimitDialog = null) }
            ChargeActivity.start(4, info.teamId)
        },
        onNegativeClick = { viewModel.updateUiState { copy(showTeamMemberLimitDialog = null) } }
    )
}
