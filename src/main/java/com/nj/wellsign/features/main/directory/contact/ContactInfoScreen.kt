/*
 * Renders the detail page for one contact or team member from a ContactInfoUiState and forwards
 * each user action to ContactInfoViewModel. Nothing below the top bar appears until state.profile
 * is non-null. Which rows and buttons show depends on four checks: whether the scenario is
 * TeamMember, whether the viewer's team info has adminStatus true, whether the shown user is
 * already a contact, and whether the shown user is the current user (UserInfoManager.getUserId()).
 * The remark dialog is opened by a local flag, while the two delete dialogs are driven by fields
 * in state, so their visibility comes from the view model.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreSwitch
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.blankj.utilcode.util.ClipboardUtils

/**
 * The state parameter has a default, but the screen only draws its body when that state carries a
 * profile.
 */
@Composable
fun ContactInfoScreen(
    state: ContactInfoUiState = ContactInfoUiState(),
    viewModel: ContactInfoViewModel,
    onBackNavigation: () -> Unit,
) {
    // This flag opens and closes the remark dialog. It lives in remember rather than the view
    // model, so it survives recomposition but is lost if the composition is recreated. The remark
    // row sets it and the dialog's dismiss callback clears it.
    var showRemark by remember { mutableStateOf(false) }
    // Padding is applied before background in the inner Column, so the themed background starts
    // below the top bar and the transparent Scaffold shows through behind the bar.
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            SimpleTopbar(
                title = "详情",
                onBack = onBackNavigation,
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.White,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Theme.getColor().background)
        ) {
            // While profile is null, only the top bar and the dialogs at the end are composed.
            state.profile?.let { profile ->
                val teamUser = profile.teamUser
                // The basic section is drawn for every loaded profile, before any of the
                // conditional rows.
                BasicContactInfoSection(teamUser)
                // The issued-files row shows only when the TeamMember scenario applies and the
                // viewer is an admin. The `== true` check also proves that teamInfo is non-null,
                // which is why the teamId read below needs no safe call.
                if (state.scenario is ContactInfoScenario.TeamMember && state.teamInfo?.adminStatus == true) {
                    HorizontalDivider(thickness = 1.dp, color = Theme.getColor().border)
                    Column(modifier = Modifier.background(Color.White)) {
                        ContactInfoItem("签发的文件", {
                            // The member is copied with the current team's teamId, so the launched
                            // screen is scoped to that team whatever teamId teamUser already held.
                            TeamMemberFileActivity.start(teamUser.copy(teamId = state.teamInfo.teamId))
                        }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_v4),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = Theme.getColor().secondaryText,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                Column(modifier = Modifier.background(Color.White)) {
                    // The remark row needs an existing contact whose realNameCompat is false.
                    // Non-contacts and users with realNameCompat set see no remark row.
                    if (profile.contactUserStatus && !profile.teamUser.realNameCompat) {
                        // Tapping the row only flips the local flag. The edit itself goes through
                        // RemarkContactDialog at the bottom.
                        ContactInfoItem("备注", { showRemark = true }) {
                            Text(
                                text = teamUser.remark,
                                color = Theme.getColor().primaryText,
                                fontWeight = FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = Theme.getTypography().fontSize17,
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_v4),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = Theme.getColor().secondaryText,
                            )
                        }
                    }
                    // The row opens QR sharing for this user. A null nickNameCompat is sent as an
                    // empty user name, and teamId and teamName are passed on as they are.
                    ContactInfoItem("好签号", {
                        QrcodeShareActivity.start(QrcodeScenario.ContactQrcode(qrcode = HaoqianQrcode.User(
                            haoqianNo = teamUser.haoqianNo,
                            userName = teamUser.nickNameCompat ?: "",
                            teamId = teamUser.teamId,
                            teamName = teamUser.teamName,
                        )))
                    }) {
                        Text(
                            text = teamUser.haoqianNo,
                            color = Theme.getColor().primaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.getTypography().fontSize17,
                        )
                        // The copy label has its own click handler, separate from the row's QR
                        // click. It puts haoqianNo on the clipboard and then shows a success
                        // toast.
                        Text(
                            text = "复制",
                            modifier = Modifier.ofButton {
                                ClipboardUtils.copyText(teamUser.haoqianNo)
                                TipsToast.success.show("已复制好签号到粘贴板")
                            },
                            color = Theme.getColor().primary,
                            fontWeight = FontWeight.Normal,
                            style = Theme.getTypography().fontSize17,
                        )
                    }
                    // A null phone is shown as "-". This row has no click action.
                    ContactInfoItem("手机号码") {
                        Text(
                            text = teamUser.phone ?: "-",
                            color = Theme.getColor().primaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.getTypography().fontSize17,
                        )
                    }
                    // A null email is also shown as "-", but in secondaryText colour, whereas the
                    // phone uses primaryText.
                    ContactInfoItem("邮件地址") {
                        Text(
                            text = teamUser.email ?: "-",
                            color = Theme.getColor().secondaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.getTypography().fontSize17,
                        )
                    }
                    // Both the user's teamName and the scenario's teamId must be non-empty. A null
                    // scenario makes the second check true, so the row is hidden.
                    if (!teamUser.teamName.isNullOrEmpty() && !state.scenario?.teamId.isNullOrEmpty()) {
                        ContactInfoItem("所属团队") {
                            Text(
                                text = teamUser.teamName,
                                modifier = Modifier.padding(start = 8.dp),
                                color = Color(0xFFFF6500),
                                fontWeight = FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = Theme.getTypography().fontSize17,
                            )
                        }
                    }
                    if (state.scenario is ContactInfoScenario.TeamMember) {
                        // The admin row appears in every TeamMember scenario. The switch's fourth
                        // argument is true only for an admin viewer looking at someone other than
                        // themselves, so an admin's own row gets false. The toggle callback passes
                        // no value, so updateTeamMemberAdminStatus must work out the new status
                        // itself.
                        ContactInfoItem("管理员") {
                            CoreSwitch(
                                profile.adminStatus,
                                34.dp,
                                22.dp,
                                state.teamInfo?.adminStatus == true && profile.teamUser.userId != UserInfoManager.getUserId(),
                                { viewModel.updateTeamMemberAdminStatus() },
                                { },
                            )
                        }
                    }
                }
                Spacer(Modifier.height(64.dp))
                // The add-friend button needs a user who is not the viewer and not yet a contact.
                // Once contactUserStatus becomes true, the delete-friend button below can take its
                // place.
                if (teamUser.userId != UserInfoManager.getUserId() && !profile.contactUserStatus) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 60.dp)
                            .height(48.dp)
                            .ofButton(Theme.getButton().primary) { viewModel.addContact() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "添加为好友",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.getTypography().fontSize18,
                        )
                    }
                }
                // whether the contact is already listed among the team's members
                val isTeamMember = state.teamInfo?.teamUserInfo?.any { it.userId == teamUser.userId } == true
                // The add-to-team button needs an admin viewer and a user not listed in
                // teamUserInfo. If teamInfo is null, the admin check fails first, so the button
                // stays hidden even though isTeamMember is also false. If teamUserInfo is null but
                // the viewer is an admin, the button shows.
                if (state.teamInfo?.adminStatus == true && !isTeamMember) {
                    Spacer(Modifier.height(16.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 60.dp)
                            .height(48.dp)
                            .ofButton(Theme.getButton().primary) { viewModel.addTeamMember() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "添加到团队",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.getTypography().fontSize18,
                        )
                    }
                }
                // Deleting a friend is offered only outside the TeamMember scenario, for another
                // user who is already a contact. The click does not delete anything directly.
                if (state.scenario !is ContactInfoScenario.TeamMember &&
                    teamUser.userId != UserInfoManager.getUserId() &&
                    profile.contactUserStatus
                ) {
                    Spacer(Modifier.height(16.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 60.dp)
                            .height(48.dp)
                            .ofButton(Theme.getButton().primary) {
                                // The click only sets showDeleteContactDialog in the UI state.
                                // DeleteContactDialog at the bottom reads that flag, so the
                                // deletion waits for confirmation.
                                viewModel.updateUiState { copy(showDeleteContactDialog = true) }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "删除好友",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.getTypography().fontSize18,
                        )
                    }
                }
                // Removing a member from the team needs all four checks: TeamMember scenario,
                // admin viewer, profile.teamUserStatus true, and a user other than the viewer.
                // This button uses the secondary style and primary-coloured text, unlike the
                // white-on-primary buttons above.
                if (state.scenario is ContactInfoScenario.TeamMember &&
                    state.teamInfo?.adminStatus == true &&
                    profile.teamUserStatus &&
                    teamUser.userId != UserInfoManager.getUserId()
                ) {
                    Spacer(Modifier.height(16.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 60.dp)
                            .height(48.dp)
                            .ofButton(Theme.getButton().secondary) { viewModel.showDeleteTeamMemberDialog() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "从团队删除",
                            color = Theme.getColor().primary,
                            fontWeight = FontWeight.Medium,
                            style = Theme.getTypography().fontSize18,
                        )
                    }
                }
            }
        }
    }
    // The dialogs are composed outside the Scaffold and outside the profile check, so each one is
    // always present and decides from state alone whether to show.
    DeleteContactDialog(state, viewModel)
    DeleteTeamMemberDialog(state, viewModel)
    // The dialog starts from the current remark, or an empty string when no profile is loaded.
    // Confirming passes the entered text to onRemarkContact, and dismissing clears the local flag.
    RemarkContactDialog(showRemark, state.profile?.teamUser?.remark ?: "", { showRemark = false }, { viewModel.onRemarkContact(it) })
}
