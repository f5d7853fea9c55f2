/*
 * Shows the friends who can join a team as a selectable list, with a bottom button whose label and
 * enabled state follow the selection. The screen keeps no state of its own. It reads
 * AddTeamMemberUiState and passes each row tap and the final submit to AddTeamMemberViewModel, so
 * the selection lives only in the view model's externalContacts.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.TeamMemberItem
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 添加团队成员：从团队外的好友中勾选，底部按钮提交所选人员。
 */
@Composable
fun AddTeamMemberScreen(
    uiState: AddTeamMemberUiState,
    viewModel: AddTeamMemberViewModel,
    onBack: () -> Unit,
) {
    // Recounted from the selected flags on every recomposition. With two selected the button reads
    // "添加(2)"; with none it reads "添加" and is disabled.
    val selectedCount = uiState.externalContacts.count { it.selected }
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBack, title = "添加成员"),
        bottomBar = ScaffoldDefaults.BottomBar.singleAction(
            actionText = if (selectedCount > 0) "添加($selectedCount)" else "添加",
            enabled = selectedCount > 0,
            onClick = { viewModel.addTeamMember() }
        ),
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            if (uiState.externalContacts.isEmpty()) {
                // An empty list gets one full-height placeholder, and a non-null teamInfo counts
                // as loaded, which adds the hint about adding friends first.
                item { EmptyPagination(modifier = Modifier.fillParentMaxSize(), text = buildEmptyContentText(uiState.teamInfo != null)) }
            }
            itemsIndexed(uiState.externalContacts) { index, contact ->
                TeamMemberItem(Contact(contact), isForInvite = true) { viewModel.onContactSelectStatusChanged(contact) }
                // Dividers go only between rows, so the last contact has none.
                if (index < uiState.externalContacts.size - 1) {
                    HorizontalDivider(modifier = Modifier.padding(start = 64.dp), thickness = 0.5.dp, color = Theme.color.line)
                }
            }
        }
    }
}

/** 空列表提示；加载完成后补一句如何添加 */
internal fun buildEmptyContentText(loaded: Boolean = false): String =
    if (loaded) "暂无可添加的好友\n先添加好友，再邀请加入团队" else "暂无可添加的好友"
