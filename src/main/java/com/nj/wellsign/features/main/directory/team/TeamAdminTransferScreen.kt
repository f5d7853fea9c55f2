/*
 * Lets the user pick team members to take over the admin role and sends the picks to
 * TeamInfoViewModel as a TransferTeamAdmin intent. TeamAdminTransferScreen collects the view
 * model's ui state and one-off effects. It shows TeamAdminTransferContent once teamInfo is
 * present. The content keeps the displayed members in one MutableState that the search filter, the
 * selected count, the confirm button and each row's ToggleSelectAction all read or write.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun TeamAdminTransferScreen(
    scenario: AdminTransferScenario = AdminTransferScenario.ResigningAdmin,
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    viewModel: TeamInfoViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so collection starts once when the screen enters composition and survives
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is TeamInfoEffect.HandoverTeamMember -> {
                    // The handover route is always pushed with the LeavingTeam handover scenario,
                    // whatever this screen's scenario is.
                    backStack.add(
                        TeamNavKey.HandoverTeamMember(
                            effect.teamMember,
                            HandoverTeamMemberScenario.LeavingTeam
                        )
                    )
                }

                is TeamInfoEffect.Back -> {
                    // In the LeavingTeam scenario the caller's onBackNavigation decides where to
                    // go; in any other scenario only this screen is popped from backStack.
                    if (scenario is AdminTransferScenario.LeavingTeam) {
                        onBackNavigation()
                    } else {
                        backStack.removeLastOrNull()
                    }
                }

                else -> {}
            }
        }
    }
    // While teamInfo is null the early return skips the content, but the effect listener above is
    // already running.
    val teamInfo = uiState.teamInfo ?: return
    TeamAdminTransferContent(
        scenario = scenario,
        info = teamInfo,
        onConfirm = { selectList ->
            viewModel.sendIntent(TeamInfoIntent.TransferTeamAdmin(scenario, selectList))
        },
        onBack = { backStack.removeLastOrNull() },
    )
}

@Composable
private fun TeamAdminTransferContent(
    scenario: AdminTransferScenario = AdminTransferScenario.ResigningAdmin,
    info: TeamInfo = TeamInfo(),
    onConfirm: (List<TeamUserInfo>) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // 移除自己后的成员列表（原始数据，用于搜索过滤）
    val allMembers = remember(info) {
        // Drops the current user so they cannot pick themselves, and clears every selected flag;
        // remember(info) rebuilds this list for each new TeamInfo.
        info.teamUserInfo
            .filter { it.userId != UserInfoManager.getUserId() }
            .map { it.copy(selected = false) }
    }

    // 当前展示的成员列表
    val teamMemberList = remember(allMembers) { mutableStateOf(allMembers) }

    // 搜索监听
    val searchState = rememberTextFieldState()

    // 已选数量（响应 teamMemberList）
    val selectedCount by remember(teamMemberList.value) {
        // Re-counts on each change to the list; three rows with two selected give 2, and the title
        // becomes "选择管理员(2)".
        derivedStateOf { teamMemberList.value.count { it.selected } }
    }

    // 搜索过滤
    LaunchedEffect(searchState.text) {
        // Matching is a case-sensitive substring test on the trimmed query, and a null nickname,
        // phone or email never matches.
        val text = searchState.text.trim()
        // Each pass filters from allMembers, not the previous result, so a shorter query widens
        // the list again.
        teamMemberList.value = allMembers.filter { member ->
            member.nickNameCompat?.contains(text) == true
                    || member.phone?.contains(text) == true
                    || member.email?.contains(text) == true
        }
    }

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = if (selectedCount > 0) "选择管理员($selectedCount)" else "选择管理员"
        ),
        bottomBar = ScaffoldDefaults.BottomBar.custom {
            // 底部按钮区
            TeamAdminTransferBottomBar(scenario, selectedCount) {
                // Only the selected members of the list currently shown are passed on.
                onConfirm(teamMemberList.value.filter { it.selected })
            }
        },
    ) {
        // 搜索框
        TransferTeamAdminSearchBar(searchState)
        // 用户列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // 用户列表
            itemsIndexed(
                items = teamMemberList.value,
                key = { _, member -> member.userId },
            ) { index, member ->
                val toggleAction = remember(teamMemberList, index) {
                    // Reads the shared state when clicked, so it toggles whichever member is at
                    // this row's index at that moment.
                    ToggleSelectAction(teamMemberList, index)
                }
                TeamMemberItem(member, toggleAction)
                // Every row but the last gets a divider; with 4 rows, indices 0 to 2 get one.
                if (index < teamMemberList.value.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 64.dp, end = 8.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                }
            }
        }
    }
}
