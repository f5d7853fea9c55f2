/*
 * Lists the team members that can be removed and sends each removal step through
 * RemoveTeamMemberViewModel. The screen sends Init with the team id once and passes the view
 * model's removableMembers to the stateless content. It also collects one-shot effects: Back
 * navigates away, TeamMemberRemovalConsent stores the member for the confirmation dialog, and
 * HandoverTeamMember pushes a handover route. Tapping a row sends a removal request, and
 * confirming the dialog sends RemoveTeamMember for that member.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Stateless content whose parameters all have defaults, so it can be called with no arguments; an
 * empty list shows a placeholder instead of the LazyColumn.
 */
@Composable
private fun RemoveTeamMemberContent(
    list: List<TeamUserInfo> = emptyList(),
    onTeamMemberRemovalRequest: (TeamUserInfo) -> Unit = {},
    onBackNavigation: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBackNavigation,
            title = "删除团队成员"
        ),
    ) {
        if (list.isEmpty()) EmptyPagination(
            Modifier.fillMaxSize(),
            "暂无数据"
        ) else {
            LazyColumn(
                modifier = Modifier
                    .background(Color.White),
                content = {
                    itemsIndexed(list) { index, item ->
                        MemberRemovalItem(
                            info = item,
                            onClick = { onTeamMemberRemovalRequest(item) }
                        )
                        // Dividers go only between rows: with three items, indices 0 and 1 get one
                        // and index 2 does not, so nothing is drawn under the last row.
                        if (index < (list.size - 1)) HorizontalDivider(
                            modifier = Modifier
                                .padding(start = 64.dp, end = 16.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )
                    }
                }
            )
        }
    }
}

@Composable
fun RemoveTeamMemberScreen(
    teamId: String,
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: RemoveTeamMemberViewModel = hiltViewModel<RemoveTeamMemberViewModel>(),
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Holds the member awaiting confirmation, with null meaning none is selected; plain remember
    // keeps it only while the screen stays in composition.
    var selectedMember by remember { mutableStateOf<TeamUserInfo?>(null) }

    // Keyed on Unit, so Init is sent once per entry into composition; a new teamId passed while
    // the screen stays composed would not trigger another Init.
    LaunchedEffect(Unit) {
        model.sendIntent(RemoveTeamMemberIntent.Init(teamId = teamId))
    }

    LaunchedEffect(Unit) {
        // Effect collection runs in its own effect, so it lasts as long as the screen is composed
        // and is cancelled when the screen leaves.
        model.effect.collect { effect ->
            when (effect) {
                is RemoveTeamMemberEffect.Back -> onBackNavigation()
                is RemoveTeamMemberEffect.TeamMemberRemovalConsent -> selectedMember = effect.teamMember
                is RemoveTeamMemberEffect.HandoverTeamMember -> {
                    // Passes the member and the MemberRemoval scenario to the handover route,
                    // which is pushed on top of this screen.
                    backStack.add(
                        element = TeamNavKey.HandoverTeamMember(
                            handoverMember = effect.teamMember,
                            scenario = HandoverTeamMemberScenario.MemberRemoval
                        )
                    )
                }
            }
        }
    }

    RemoveTeamMemberContent(
        list = uiState.removableMembers,
        onTeamMemberRemovalRequest = {
            model.sendIntent(RemoveTeamMemberIntent.TeamMemberRemovalRequest(teamMember = it))
        },
        onBackNavigation = onBackNavigation
    )

    // Dismissing clears the selection; confirming calls the trailing lambda with the member.
    TeamMemberRemovalDialog(
        info = selectedMember,
        onDismissRequest = { selectedMember = null }
    ) {
        model.sendIntent(RemoveTeamMemberIntent.RemoveTeamMember(teamMember = it))
    }
}
