/*
 * Shows a team's departed members as a scrollable white list and routes taps and back presses
 * through a navigation back stack. The public screen reads the team view model's state and renders
 * nothing until team info is present. It then passes the team and its departed-member list to the
 * private content composable. Each row gets a remembered action object that tags the tapped member
 * with the team id before pushing a detail key, and back pops the top entry.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

@Composable
private fun DepartedMembersContent(
    info: TeamInfo = TeamInfo(),
    list: List<TeamUserInfo> = emptyList(),
    onShowDepartedMemberInfo: (TeamUserInfo) -> Unit = {},
    onBack: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onBack,
            "已离职人员",
        )
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
        ) {
            // Rows are keyed by user id, so each member needs a distinct id, because duplicate
            // keys make LazyColumn throw.
            itemsIndexed(
                items = list,
                key = { _, item -> item.userId }
            ) { index, item ->
                // Passes the member on together with the id of the team it left
                val startInfo = remember(onShowDepartedMemberInfo, item, info) {
                    DepartedMemberInfoAction(
                        onShowDepartedMemberInfo = onShowDepartedMemberInfo,
                        info = item,
                        teamInfo = info,
                    )
                }
                DepartedMemberItem(
                    item,
                    startInfo
                )
                // Dividers go only between rows: with three members, indices 0 and 1 get one and
                // index 2 does not.
                if (index < list.size - 1) {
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

@Composable
fun DepartedMembersScreen(
    backStack: NavBackStack<NavKey>,
    viewModel: TeamInfoViewModel = viewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    // Returns early, composing nothing, while team info is still null.
    val teamInfo = uiState.teamInfo ?: return
    DepartedMembersContent(
        info = teamInfo,
        list = uiState.departedMembers,
        onShowDepartedMemberInfo = remember(backStack) {
            { info -> backStack.add(TeamNavKey.DepartedMemberInfo(info)) }
        },
        onBack = remember(backStack) {
            { backStack.removeLast() }
        }
    )
}
