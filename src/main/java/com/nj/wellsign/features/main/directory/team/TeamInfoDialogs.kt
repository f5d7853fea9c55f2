/*
 * Compose dialogs that ask the user to confirm or acknowledge team management actions: dissolving,
 * leaving, removing members, resigning as admin, and reaching the member limit. Each dialog draws
 * nothing unless its visibility input is set, so the caller owns the show/hide state. Confirm
 * handlers are remembered lambdas that first dismiss the dialog and then run the caller's action.
 * They are keyed on their inputs, so passing new callbacks rebuilds them.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

@Composable
fun DissolveTeamConsentDialog(
    visible: Boolean,
    onDissolveTeam: () -> Unit,
    onDismissRequest: () -> Unit
) {
    if (!visible) return
    // Dismissing comes before the action, so the caller can hide the dialog even if the action
    // then navigates or shows other UI.
    val onConfirm = remember(onDismissRequest, onDissolveTeam) {
        {
            onDismissRequest()
            onDissolveTeam()
        }
    }
    ConfirmationDialog(
        titleText = "解散企业团队",
        contentText = "企业团队解散后无法找回，确定解散企业团队吗？",
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}

@Composable
fun DissolveTeamDeniedDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    if (!visible) return
    // This dialog has one button, and a back press or outside tap goes to the same callback, so
    // every way out only closes it.
    ICDialog(
        titleText = "提示",
        contentText = "服务期内团队暂不支持解散",
        onPositiveClick = onDismissRequest,
        onDismissRequest = onDismissRequest
    )
}

@Composable
fun InviteMemberLimitedDialog(
    visible: Boolean,
    teamInfo: TeamInfo,
    onDismissRequest: () -> Unit
) {
    if (!visible) return
    // Only a vipStatus of exactly 0 takes the free-team wording. Any other value takes the
    // member-team wording.
    val isAir = teamInfo.vipStatus == 0
    val title = if (isAir) "升级会员" else "扩充会员"
    // With maxMemberNum = 5, the free-team text states the five-member cap.
    val content = if (isAir) {
        "免费团队最多添加${teamInfo.maxMemberNum}位成员，是否升级为会员团队？"
    } else {
        "当前团队人数已满额需扩充会员，是否现在扩充会员？"
    }
    // Copies the default dialog config and changes only the positive button label.
    val config = ConfirmationDialogDefaults.getConfig().copy(
        positiveText = if (isAir) "立即升级" else "立即扩充",
    )
    // teamInfo is a key so that the teamId sent to ChargeActivity follows the latest team passed
    // in.
    val onConfirm = remember(onDismissRequest, teamInfo) {
        {
            onDismissRequest()
            // Passes the fixed first argument 4 and this team's id.
            ChargeActivity.start(
                4,
                teamInfo.teamId,
            )
        }
    }
    ConfirmationDialog(
        titleText = title,
        contentText = content,
        config = config,
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}

@Composable
fun QuiteTeamDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onQuiteTeam: () -> Unit
) {
    if (!visible) return
    val onConfirm = remember(onDismissRequest, onQuiteTeam) {
        {
            onDismissRequest()
            onQuiteTeam()
        }
    }
    ConfirmationDialog(
        titleText = "退出企业团队",
        contentText = "确定退出企业团队",
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}

@Composable
fun RemoveTeamMemberImmediatelyDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onRemoveTeamMemberImmediately: () -> Unit
) {
    if (!visible) return
    val onConfirm = remember(onDismissRequest, onRemoveTeamMemberImmediately) {
        {
            onDismissRequest()
            onRemoveTeamMemberImmediately()
        }
    }
    ConfirmationDialog(
        titleText = "移出团队",
        contentText = "成员移除后，可在 团队详情 / 已离职 办理文件交接",
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}

@Composable
fun ResignAdminDialog(
    visible: Boolean,
    onTransferTeamAdmin: () -> Unit,
    onDismissRequest: () -> Unit
) {
    if (!visible) return
    val onConfirm = remember(onDismissRequest, onTransferTeamAdmin) {
        {
            onDismissRequest()
            onTransferTeamAdmin()
        }
    }
    ConfirmationDialog(
        titleText = "退出管理员",
        contentText = "退出后当前账号不再具备团队管理员权限，确认退出管理员？",
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}

@Composable
fun TeamMemberRemovalDialog(
    info: TeamUserInfo?,
    onDismissRequest: () -> Unit,
    onRemove: (TeamUserInfo) -> Unit = {}
) {
    // A null member means the dialog is hidden. A non-null member is captured as data, so onRemove
    // always receives a non-null TeamUserInfo.
    val data = info ?: return
    // data is a key so that choosing a different member rebuilds the lambda instead of removing
    // the earlier one.
    val onConfirm = remember(onDismissRequest, onRemove, data) {
        {
            onDismissRequest()
            onRemove(data)
        }
    }
    ConfirmationDialog(
        titleText = "删除团队成员",
        contentText = "确认删除当前团队成员",
        onNegativeClick = onDismissRequest,
        onPositiveClick = onConfirm,
    )
}
