/*
 * Shows a team's details from TeamInfoViewModel state and sends each user action one of three
 * ways: as an intent to the view model, as a new entry on the navigation back stack, or by
 * starting another activity directly. TeamInfoScreen sends Init once, collects uiState, and
 * listens to a one-shot effect stream that can close the screen, open the quit dialog or start an
 * admin transfer. TeamInfoContent lays out white sections of TeamInfoItem rows, and which rows
 * appear depends on adminStatus, authStepping, vipStatus, member counts and the departed-members
 * list. Each dialog's visibility is a remembered Boolean owned by the screen or by the row that
 * opens it.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.consume.ConsumeActivity
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.kyc.RealNameCertificateActivity
import com.nj.wellsign.features.kyc.RealNameCertificateOwner
import com.nj.wellsign.features.kyc.TeamRealNameAuthActivity
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.contact.HaoqianQrcode
import com.nj.wellsign.features.main.directory.contact.QrcodeScenario
import com.nj.wellsign.features.main.directory.contact.QrcodeShareActivity
import com.nj.wellsign.features.template.TemplateManagerActivity
import com.nj.wellsign.features.template.TemplateNavKey
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun TeamInfoScreen(
    teamId: String,
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: TeamInfoViewModel = hiltViewModel()
) {
    // The key is Unit, so Init is sent only when this composable first enters composition; a later
    // teamId passed to the same instance is not sent again.
    LaunchedEffect(Unit) { model.sendIntent(TeamInfoIntent.Init(teamId)) }
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // This flag is set only by the ShowQuiteTeamDialog effect, not by the quit button. The button
    // just sends QuiteTeamRequest and leaves the decision to the view model.
    val showQuitDialog = remember { mutableStateOf(false) }

    // Resign directly when another admin remains; otherwise a successor has to be picked first.
    fun onTransferTeamAdmin(scenario: AdminTransferScenario) {
        // Nothing happens until teamInfo has loaded.
        val tf = uiState.teamInfo ?: return
        // The count covers every entry in teamUserInfo with adminStatus set. For example, two
        // admins give 2, which is above 1, so the intent is sent; one admin gives 1, so the
        // transfer screen is pushed with the given scenario.
        val adminCount = tf.teamUserInfo.count { it.adminStatus }
        if (adminCount > 1) {
            model.sendIntent(TeamInfoIntent.ResignAdminImmediately)
        } else {
            backStack.add(TeamNavKey.TeamAdminTransfer(scenario))
        }
    }

    // The collector runs for as long as the screen stays in composition. onTransferTeamAdmin reads
    // uiState through its state delegate, so it sees the team info current at the moment the
    // effect arrives.
    LaunchedEffect(Unit) {
        model.effect.collect { event ->
            when (event) {
                is TeamInfoEffect.Back -> {
                    onBackNavigation()
                }

                is TeamInfoEffect.ShowQuiteTeamDialog -> {
                    showQuitDialog.value = true
                }

                is TeamInfoEffect.TeamAdminTransfer -> {
                    // Effects always start the transfer with LeavingTeam, while the resign dialog
                    // in TeamActionsRow uses ResigningAdmin.
                    onTransferTeamAdmin(AdminTransferScenario.LeavingTeam)
                }

                else -> {}
            }
        }
    }
    // The stamp action is ignored until teamInfo has loaded. The departed-members action puts the
    // list as it stands now into the nav key.
    TeamInfoContent(state = uiState, onTeamStamp = {
        val tf = uiState.teamInfo ?: return@TeamInfoContent
        backStack.add(TeamNavKey.TeamTemplateStamp(tf))
    }, onStampUser = {
        backStack.add(TeamNavKey.TeamStampUser)
    }, onDepartedMembers = {
        backStack.add(TeamNavKey.DepartedMembers(uiState.departedMembers))
    }, onQuit = {
        model.sendIntent(TeamInfoIntent.QuiteTeamRequest)
    }, onDissolve = {
        model.sendIntent(TeamInfoIntent.DissolveTeam)
    }, onAdminTransfer = { scenario ->
        onTransferTeamAdmin(scenario)
    }, onBack = onBackNavigation)
    QuiteTeamDialog(visible = showQuitDialog.value, onDismissRequest = {
        showQuitDialog.value = false
    }, onQuiteTeam = {
        model.sendIntent(TeamInfoIntent.QuiteTeam)
    })
}

/**
 * With the defaults the composable can be called with no arguments; the default state carries a
 * non-null TeamInfo, so it renders.
 */
@Composable
private fun TeamInfoContent(
    state: TeamInfoUiState = TeamInfoUiState(TeamInfo()),
    onTeamStamp: () -> Unit = {},
    onStampUser: () -> Unit = {},
    onDepartedMembers: () -> Unit = {},
    onQuit: () -> Unit = {},
    onDissolve: () -> Unit = {},
    onAdminTransfer: (AdminTransferScenario) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // While teamInfo is null nothing is drawn, not even the scaffold or its top bar.
    val teamInfo = state.teamInfo ?: return
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "\u56e2\u961f\u8be6\u60c5"),
        bottomBar = if (teamInfo.authStepping != 4) {
            ScaffoldDefaults.BottomBar.singleAction("\u5b9e\u540d\u8ba4\u8bc1", onClick = { TeamRealNameAuthActivity.start(teamInfo) })
        } else {
            ScaffoldDefaults.BottomBar.none()
        },
        content = {
            Column(Modifier.background(Color.White)) {
                TeamNameRow(teamInfo)
                TeamInfoDivider()
                TeamVipExpireDateRow(teamInfo)
                // Only admins see the invite row and its divider.
                if (teamInfo.adminStatus) {
                    TeamInfoDivider()
                    InviteTeamMemberRow(teamInfo)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(Modifier.background(Color.White)) {
                ValidCoinsRow(teamInfo)
                if (teamInfo.adminStatus) {
                    TeamInfoDivider()
                    ConsumeCenterRow(teamInfo)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(Modifier.background(Color.White)) {
                TemplateManagementRow(teamInfo)
                // The team stamp row shows for admins or whenever authStepping is not 4, and the
                // stamp user row only when it is 4. So an admin at 4 sees both, a non-admin at 2
                // sees only the stamp row, and a non-admin at 4 sees only the stamp user row.
                if (teamInfo.adminStatus || teamInfo.authStepping != 4) {
                    TeamInfoDivider()
                    TeamInfoItem(title = "\u56e2\u961f\u5370\u7ae0", onClick = onTeamStamp)
                }
                if (teamInfo.authStepping == 4) {
                    TeamInfoDivider()
                    StampUserRow(teamInfo, onStampUser)
                }
            }
            if (teamInfo.adminStatus && state.departedMembers.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Column(Modifier.background(Color.White)) {
                    DepartedMemberRow(state.departedMembers, onDepartedMembers)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(Modifier.background(Color.White)) {
                TeamActionsRow(teamInfo, onQuit, onDissolve, onAdminTransfer)
            }
        }
    )
}

@Composable
private fun TeamNameRow(teamInfo: TeamInfo) {
    // isSelected is true only for a non-admin whose authStepping is not 4.
    val isManageable = teamInfo.adminStatus || teamInfo.authStepping == 4
    TeamInfoItem(title = "\u540d\u79f0", isSelected = !isManageable, onClick = {
        when (teamInfo.authStepping) {
            2 -> {
                TeamRealNameAuthActivity.start(teamInfo)
            }

            4 -> {
                val teamIdentity = teamInfo.teamIdentity ?: return@TeamInfoItem
                RealNameCertificateActivity.start(RealNameCertificateOwner.Team(teamIdentity))
            }

            else -> {
                if (teamInfo.adminStatus) {
                    TeamNameEditActivity.start(TeamNameEditMode.RenameTeam(teamInfo.teamId, teamInfo.teamName))
                }
            }
        }
    }, content = {
        val name = buildString {
            append(teamInfo.teamName)
            // The suffix is added at the same step that makes a click reopen the auth flow.
            if (teamInfo.authStepping == 2) {
                append("\uff08\u5ba1\u6838\u4e2d\uff09")
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight with fill = false lets a long name shrink and end in an ellipsis so the flag
            // image that follows stays on screen, while a short name keeps its own width.
            Text(
                name,
                Modifier.weight(1f, fill = false),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            if (teamInfo.authStepping == 4) {
                Image(
                    painter = painterResource(R.drawable.ic_identity_real_name_flag),
                    contentDescription = null,
                    modifier = Modifier.size(57.dp, 24.dp)
                )
            }
        }
    })
}

@Composable
private fun TeamVipExpireDateRow(teamInfo: TeamInfo) {
    // The title depends only on whether vipStatus equals 2; every other value uses the second
    // title.
    val title = if (teamInfo.vipStatus == 2) {
        "\u5b9e\u540d\u4f1a\u5458\u5230\u671f\u65e5"
    } else {
        "\u4f1a\u5458\u5230\u671f\u65e5"
    }
    // expireDate is null whenever expireDateTime is null; it is parsed with the date-time format
    // but shown with the date-only format.
    val expireDate = teamInfo.expireDateTime?.let { with(DateUtils) { it.toDate(DateFormat.StandardDateTime) } }
    TeamInfoItem(title = title, onClick = {
        ChargeActivity.start(type = 4, teamId = teamInfo.teamId)
    }, content = {
        when (expireDate?.let { with(DateUtils) { it.time.isExpired() } }) {
            null -> {
                Text("-", color = Theme.color.secondaryText, fontWeight = FontWeight.Normal, style = Theme.typography.fontSize17)
            }

            true -> {
                Text(
                    "\u5df2\u4e8e" + with(DateUtils) { expireDate.format(DateFormat.StandardDate) } + "\u8fc7\u671f",
                    color = Color(0xFFFFA73F),
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17
                )
            }

            false -> {
                Text(
                    with(DateUtils) { expireDate.format(DateFormat.StandardDate) },
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17
                )
            }
        }
    })
}

@Composable
private fun ValidCoinsRow(teamInfo: TeamInfo) {
    // The same ChargeActivity is opened as from the expiry row, but with type 3 instead of 4.
    TeamInfoItem(title = "\u7b7e\u7f72\u6d41\u91cf\u5305", onClick = {
        ChargeActivity.start(type = 3, teamId = teamInfo.teamId)
    }, content = {
        Text(
            "\u5269\u4f59\uff1a${teamInfo.validityCoins}\u4efd\uff0c\u5145\u503c",
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    })
}

@Composable
private fun TemplateManagementRow(teamInfo: TeamInfo) {
    TeamInfoItem(title = "\u6a21\u7248\u7ba1\u7406", onClick = { TemplateManagerActivity.start(TemplateNavKey.TemplateManager(teamInfo.teamId)) })
}

@Composable
private fun StampUserRow(teamInfo: TeamInfo, onClick: () -> Unit) {
    TeamInfoItem(title = "\u7528\u5370\u4eba\u5458", onClick = onClick, content = {
        val text = teamInfo.stampConfirmUserName?.takeIf { it.isNotEmpty() } ?: if (teamInfo.adminStatus) {
            "\u53bb\u8bbe\u7f6e"
        } else {
            "\u672a\u8bbe\u7f6e"
        }
        Text(text, color = Theme.color.secondaryText, fontWeight = FontWeight.Normal, style = Theme.typography.fontSize17)
    })
}

@Composable
private fun InviteTeamMemberRow(teamInfo: TeamInfo) {
    // The limit dialog's flag belongs to this row, so it resets whenever the row leaves
    // composition, for example when adminStatus turns false.
    var showInviteLimit by remember { mutableStateOf(false) }
    TeamInfoItem(title = "\u9080\u8bf7\u6210\u5458", onClick = {
        if (teamInfo.currentMemberNum >= teamInfo.maxMemberNum) {
            showInviteLimit = true
        } else {
            QrcodeShareActivity.start(
                QrcodeScenario.TeamQrcode(
                    qrcode = HaoqianQrcode.Team(
                        haoqianNo = teamInfo.haoqianNo,
                        teamId = teamInfo.teamId,
                        teamName = teamInfo.teamName
                    )
                )
            )
        }
    }, content = {})
    InviteMemberLimitedDialog(visible = showInviteLimit, teamInfo = teamInfo) {
        showInviteLimit = false
    }
}

@Composable
private fun ConsumeCenterRow(teamInfo: TeamInfo) {
    TeamInfoItem(title = "\u8d39\u7528\u4e2d\u5fc3", onClick = {
        ConsumeActivity.start(teamInfo.teamId)
    })
}

@Composable
private fun DepartedMemberRow(departedMembers: List<TeamUserInfo>, onDepartedMembers: () -> Unit) {
    TeamInfoItem(title = "\u5df2\u79bb\u804c\u672a\u4ea4\u63a5\u4eba\u5458", onClick = {
        if (departedMembers.isNotEmpty()) {
            onDepartedMembers()
        }
    }, content = {
        Text(
            departedMembers.size.toString(),
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    })
}

@Composable
private fun TeamActionsRow(teamInfo: TeamInfo, onQuit: () -> Unit, onDissolve: () -> Unit, onAdminTransfer: (AdminTransferScenario) -> Unit) {
    // Each dialog below has its own flag. Dismissing a dialog clears only its own flag.
    var showDissolveDenied by remember { mutableStateOf(false) }
    var showDissolveConsent by remember { mutableStateOf(false) }
    var showResignAdmin by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().height(54.dp)) {
        if (teamInfo.adminStatus) {
            Box(
                Modifier.weight(1f).fillMaxHeight().ofButton {
                    // Any vipStatus above 0 shows the denied dialog. Otherwise the consent dialog
                    // shows, and its confirm path calls onDissolve, which sends DissolveTeam.
                    if (teamInfo.vipStatus > 0) {
                        showDissolveDenied = true
                    } else {
                        showDissolveConsent = true
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "\u89e3\u6563\u4f01\u4e1a\u56e2\u961f",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }
            // Layout by case: an admin in a team of 3 sees dissolve, resign and quit with two
            // dividers between them; an admin alone sees only dissolve; a non-admin with others
            // present sees only quit; a non-admin alone sees an empty 54dp row.
            if (teamInfo.currentMemberNum > 1) {
                VerticalDivider(Modifier.padding(vertical = 17.dp), thickness = 1.dp, color = Theme.color.border)
                Box(
                    Modifier.weight(1f).fillMaxHeight().ofButton { showResignAdmin = true },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "\u9000\u51fa\u7ba1\u7406\u5458",
                        color = Theme.color.primary,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize16
                    )
                }
                VerticalDivider(Modifier.padding(vertical = 17.dp), thickness = 1.dp, color = Theme.color.border)
            }
        }
        // Quitting needs at least one other member and is offered to admins and non-admins alike.
        if (teamInfo.currentMemberNum > 1) {
            Box(
                Modifier.weight(1f).fillMaxHeight().ofButton(onClick = onQuit),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "\u9000\u51fa\u4f01\u4e1a\u56e2\u961f",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }
        }
    }
    DissolveTeamDeniedDialog(visible = showDissolveDenied, onDismissRequest = { showDissolveDenied = false })
    DissolveTeamConsentDialog(visible = showDissolveConsent, onDismissRequest = { showDissolveConsent = false }, onDissolveTeam = onDissolve)
    // Confirming resignation goes through onAdminTransfer to the screen's onTransferTeamAdmin with
    // ResigningAdmin, which resigns at once or pushes the transfer screen depending on the admin
    // count.
    ResignAdminDialog(visible = showResignAdmin, onDismissRequest = { showResignAdmin = false }, onTransferTeamAdmin = { onAdminTransfer(AdminTransferScenario.ResigningAdmin) })
}

@Composable
private fun TeamInfoDivider() {
    // The divider is inset 16dp at the start and 8dp at the end, so it does not reach the row
    // edges.
    HorizontalDivider(Modifier.padding(start = 16.dp, end = 8.dp), thickness = 0.5.dp, color = Theme.color.line)
}
