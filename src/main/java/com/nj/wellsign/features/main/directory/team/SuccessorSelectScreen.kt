/*
 * Shows a screen for choosing one successor from a team, leaving out the member being handed over.
 * The outer composable reads team info from the view model and, on confirm, stores the choice
 * through updateUiState and then pops the back stack. The inner content keeps a local, searchable
 * copy of the members, and SingleSelectAction changes which one is selected.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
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
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 选择交接人
 */
@Composable
fun SuccessorSelectScreen(
  handoverMember: TeamUserInfo,
  backStack: NavBackStack<NavKey>,
  vmModel: HandoverTeamMemberViewModel = hiltViewModel()
) {
  val state by vmModel.uiState.collectAsStateWithLifecycle()
  // Nothing is rendered until team info has loaded.
  val teamInfo = state.teamInfo ?: return
  SuccessorSelectContent(
    teamInfo = teamInfo,
    curUserInfo = handoverMember,
    selectedUser = state.successorMember,
    onSelect = { user -> vmModel.updateUiState { copy(successorMember = user) } },
    onConfirm = { backStack.removeLastOrNull() }
  )
}

/**
 * 选择交接人界面
 */
@Composable
private fun SuccessorSelectContent(
  teamInfo: TeamInfo = TeamInfo(),
  curUserInfo: TeamUserInfo? = null,
  selectedUser: TeamUserInfo? = null,
  onSelect: (TeamUserInfo) -> Unit = {},
  onConfirm: () -> Unit = {},
) {
  // Keyed only on teamInfo, so a change to curUserInfo or selectedUser alone does not rebuild the
  // list.
  val initList = remember(teamInfo) {
    // Example: ids 1, 2 and 3, with handover member 2 and earlier pick 3, give 1 and 3, with 3
    // preselected.
    teamInfo.teamUserInfo.filterNot { it.userId == curUserInfo?.userId }
      .map { it.copy(selected = it.userId == selectedUser?.userId) }
  }
  val teamMemberList = remember(initList) { mutableStateOf(initList) }
  val selectedCount by remember(teamMemberList.value) {
    derivedStateOf {
      teamMemberList.value.count { it.selected }
    }
  }
  val searchBarState = rememberTextFieldState()
  // 按昵称、手机号或邮箱过滤成员
  LaunchedEffect(searchBarState.text) {
    val query = searchBarState.text.trim()
    // Filters from initList, so a new query restores the initial selection and drops clicks made
    // since then.
    teamMemberList.value = initList.filter {
      it.nickNameCompat?.contains(query) == true ||
              it.phone?.contains(query) == true ||
              it.email?.contains(query) == true
    }
  }
  val title = if (selectedCount > 0) "选择交接人员($selectedCount)" else "选择交接人员"

  ScaffoldScreen(
    topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onConfirm, title),
    bottomBar = ScaffoldDefaults.BottomBar.singleAction(
      actionText = "确定",
      enabled = selectedCount > 0,
      onClick = {
        teamMemberList.value.firstOrNull { it.selected }?.let {
          // Only the first selected member is reported, and it is stored before onConfirm leaves
          // the screen.
          onSelect(it)
          onConfirm()
        }
      }
    )
  ) {
    TransferTeamAdminSearchBar(searchBarState)
    LazyColumn(
      modifier = Modifier.fillMaxSize().background(Color.White)
    ) {
      // Rows are keyed by userId, so ids must be unique; each click action uses a row's index in
      // the currently filtered list.
      itemsIndexed(
        teamMemberList.value,
        key = { _, item -> item.userId }
      ) { index, item ->
        TeamMemberItem(item, remember(teamMemberList, index) { SingleSelectAction(teamMemberList, index) })
        // A divider follows every row except the last.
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
