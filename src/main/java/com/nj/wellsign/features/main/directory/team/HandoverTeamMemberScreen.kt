/*
 * Builds the handover screen for a team member: it shows who will receive the member's files,
 * explains what moves to them, and offers the next-step actions. The public composable connects to
 * the view model. It sends an Init intent with the member's team id once, collects one-shot
 * effects through HandoverEffectCollector, and turns user actions into intents or back-stack
 * changes. The private content composable owns two dialog flags. handoverTeamMember decides
 * whether the primary button opens the quit dialog or fires the handover callback. Tapping the
 * successor row pushes a SuccessorSelect entry, and the successor shown is read from
 * uiState.successorMember.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun HandoverTeamMemberScreen(
    handoverMember: TeamUserInfo,
    scenario: HandoverTeamMemberScenario,
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: HandoverTeamMemberViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear when the screen returns.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so Init is sent once per entry into composition, not on every recomposition
    // or parameter change.
    LaunchedEffect(Unit) {
        // requireNotNull throws if the member has no teamId, so callers must pass a member that
        // belongs to a team.
        model.sendIntent(HandoverTeamMemberIntent.Init(requireNotNull(handoverMember.teamId)))
    }

    // collect suspends for as long as this effect lives and handles each effect in order. The
    // collector keeps the backStack, scenario and callback from the first composition, because the
    // Unit key never restarts it.
    LaunchedEffect(Unit) {
        model.effect.collect(HandoverEffectCollector(backStack, scenario, onBackNavigation))
    }

    // The top-bar back action pops only one entry, unlike the Back effect, which may clear the
    // stack down to its root.
    HandoverTeamMemberContent(
        state = uiState.loadingState,
        member = handoverMember,
        scenario = scenario,
        successor = uiState.successorMember,
        onSelectSuccessor = { backStack.add(TeamNavKey.SuccessorSelect(handoverMember)) },
        onRemoveMember = { model.sendIntent(HandoverTeamMemberIntent.RemoveTeamMember(handoverMember)) },
        onHandover = { model.sendIntent(HandoverTeamMemberIntent.HandoverTeamMember(handoverMember)) },
        onQuitTeam = { model.sendIntent(HandoverTeamMemberIntent.QuiteTeam) },
        onBack = { backStack.removeLast() },
    )
}

/**
 * Every parameter has a default, so this can be called with no arguments. The default successor is
 * an empty TeamUserInfo rather than null, which leaves the next button enabled.
 */
@Composable
private fun HandoverTeamMemberContent(
    state: LoadingState? = null,
    member: TeamUserInfo = TeamUserInfo(),
    scenario: HandoverTeamMemberScenario = HandoverTeamMemberScenario.MemberRemoval,
    successor: TeamUserInfo? = TeamUserInfo(),
    onSelectSuccessor: () -> Unit = {},
    onRemoveMember: () -> Unit = {},
    onHandover: () -> Unit = {},
    onQuitTeam: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The flags are kept with remember, not saved state, so they survive recomposition but reset
    // when the screen leaves composition.
    val showRemoveDialog = remember { mutableStateOf(false) }
    val showQuitDialog = remember { mutableStateOf(false) }

    // The bottom bar depends on the member. A member with quitStatus 1, or the signed-in user,
    // gets only the next button. Anyone else also gets a secondary action that removes them
    // without a handover.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "办理交接"),
        bottomBar = when (member.quitStatus == 1 || member.userId == UserInfoManager.userId) {
            // Next is enabled once a successor is chosen, and always when leaving the team. In
            // that case a null successor leads to the quit dialog instead of a handover.
            true -> ScaffoldDefaults.BottomBar.singleAction(
                "下一步",
                enabled = successor != null || scenario is HandoverTeamMemberScenario.LeavingTeam,
                onClick = { handoverTeamMember(scenario, successor, onHandover, showQuitDialog) }
            )

            // The secondary action only opens the removal confirmation, and the removal intent is
            // sent from that dialog.
            false -> ScaffoldDefaults.BottomBar.hierarchicalActions(
                primaryText = "下一步",
                primaryEnabled = successor != null || scenario is HandoverTeamMemberScenario.LeavingTeam,
                onPrimaryClick = { handoverTeamMember(scenario, successor, onHandover, showQuitDialog) },
                secondaryText = "仅移出团队",
                148.dp,
                onSecondaryClick = { showRemoveDialog.value = true },
            )
        },
        state = state
    ) {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
        // 交接人
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .ofButton(onClick = onSelectSuccessor)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17,
                color = Theme.color.secondaryText,
                text = "交接人",
            )
            Spacer(Modifier.width(12.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight fill set to false, the name takes only the width it needs but can
                // shrink and ellipsize, so the arrow icon stays visible. A null successor shows
                // the selection prompt, while a successor with a null nickNameCompat shows an
                // empty string.
                Text(
                    modifier = Modifier.weight(1f, false),
                    text = if (successor == null) "选择交接人" else successor.nickNameCompat ?: "",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                Icon(
                    painterResource(id = R.drawable.ic_arrow_v4),
                    contentDescription = "删除",
                    tint = Theme.color.secondaryText,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .background(Color.White),
        ) {
            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both texts align by baseline, which overrides the row's Top alignment for them,
                // so the number lines up with the first line of the wrapped sentence.
                Text(
                    text = "1.",
                    modifier = Modifier.alignByBaseline(),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                    lineHeight = 26.sp,
                )
                // The member's name is inserted into the sentence so the list states whose sent,
                // pending and completed files move to the successor.
                Text(
                    text = "${member.nickNameCompat}的 “我发出”，“待我签”，“已完成”的文件都将转移到交接人名下。",
                    modifier = Modifier.alignByBaseline(),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                    lineHeight = 26.sp,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "2.",
                    modifier = Modifier.alignByBaseline(),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                    lineHeight = 26.sp,
                )
                // This note covers the case where no successor is chosen.
                Text(
                    text = "当没有选择交接人时，${member.nickNameCompat}的“已完成”文件将不被删除，可登陆好签电脑端查询。",
                    modifier = Modifier.alignByBaseline(),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                    lineHeight = 26.sp,
                )
            }

            Spacer(Modifier.height(16.dp))
        }
    }

    // The dialogs are placed after the scaffold and shown only while their flag is true.
    // Dismissing one just clears its flag.
    RemoveTeamMemberImmediatelyDialog(
        visible = showRemoveDialog.value,
        onDismissRequest = { showRemoveDialog.value = false },
        onRemoveTeamMemberImmediately = onRemoveMember,
    )

    // Only handoverTeamMember sets this flag, and only in the leaving scenario with no successor.
    QuiteTeamDialog(
        visible = showQuitDialog.value,
        onDismissRequest = { showQuitDialog.value = false },
        onQuiteTeam = onQuitTeam,
    )
}

/**
 * Called by both bottom-bar variants for the Next action. For example, LeavingTeam with a null
 * successor opens the quit dialog. LeavingTeam with a successor calls onHandover. MemberRemoval
 * always calls onHandover, since its button stays disabled until a successor exists.
 */
private fun handoverTeamMember(
    scenario: HandoverTeamMemberScenario,
    successor: TeamUserInfo?,
    onHandover: () -> Unit,
    showQuitDialog: MutableState<Boolean>,
) {
    if (scenario is HandoverTeamMemberScenario.LeavingTeam && successor == null) {
        showQuitDialog.value = true
    } else {
        onHandover()
    }
}
