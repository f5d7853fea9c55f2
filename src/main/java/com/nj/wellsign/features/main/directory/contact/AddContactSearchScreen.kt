/*
 * Renders the search page for adding a contact or team from an AddContactUiState. The search bar's
 * click triggers AddContactViewModel.onUnitedSearch, and emptying the keyword field flips
 * isOriginSearchState back to true. The body shows one of three views: a hint when there are no
 * results and the state is original, a not-found row when results are empty otherwise, or a list
 * of result rows. Tapping a row opens team info, the join-team page or contact info, depending on
 * the row's ids, type and apply status.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.features.main.directory.team.JoinTeamActivity
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNavKey
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun AddContactSearchScreen(
    uiState: AddContactUiState,
    viewModel: AddContactViewModel,
    onBackNavigation: () -> Unit
) {
    // 当输入框清空时恢复为原始搜索状态
    LaunchedEffect(uiState.keywordTextFieldState.text) {
        // The effect is keyed on the text, so it reruns on every edit but only acts when the text
        // becomes empty. It does not clear searchResultList, so old results stay visible, because
        // the hint below also needs an empty list.
        if (uiState.keywordTextFieldState.text.isEmpty()) {
            viewModel.updateUiState {
                it.copy(isOriginSearchState = true)
            }
        }
    }

    Scaffold(
        topBar = {
            SimpleTopbar(
                title = "添加联系人或团队",
                onBack = onBackNavigation
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Theme.color.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onUnitedSearch takes no arguments, so no keyword is passed with the click; the bar
            // is given the same keywordTextFieldState that uiState holds.
            AddContactSearchBar(
                state = uiState.keywordTextFieldState,
                isEditing = true,
                onClick = { viewModel.onUnitedSearch() }
            )

            // Both conditions are needed: an empty list with isOriginSearchState false falls to
            // the else branch and shows the not-found row instead of the hint.
            if (uiState.searchResultList.isEmpty() && uiState.isOriginSearchState) {
                // 初始状态提示文字
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = "输入个人手机号码、好签号，邮箱、名称搜索好友\n输入团队好签号、名称搜索团队",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    style = Theme.typography.fontSize16
                )
            } else {
                // 搜索结果状态
                LazyColumn(
                    modifier = Modifier.background(Color.White)
                ) {
                    if (uiState.searchResultList.isEmpty()) {
                        item {
                            Text(
                                text = "没有找到相关用户或团队",
                                modifier = Modifier.padding(16.dp),
                                style = Theme.typography.fontSize17,

                                color = Theme.color.primaryText
                            )
                        }
                    } else {
                        // Each result gets its own item, so a row and the divider under it form
                        // one lazy item.
                        uiState.searchResultList.forEachIndexed { index, detail ->
                            item {
                                // remember(detail) reuses the same click lambda across
                                // recompositions until detail changes, so AddContactSearchItem
                                // gets a stable onClick.
                                val onItemClick: () -> Unit = remember(detail) {
                                    {
                                        detail.let {
                                            // A row counts as a team only when userId is null or
                                            // empty, type is not 1 and teamId is non-empty; every
                                            // other row goes to contact info.
                                            if (it.userId.isNullOrEmpty() && it.type != 1 && !it.teamId.isNullOrEmpty()) {
                                                // 用户id为空， 但是不是个人，是团队的
                                                if (it.applyTeamStatus == 2) {
                                                    // The teamId fallback cannot fire here, because the
                                                    // branch condition already required a non-empty
                                                    // teamId.
                                                    TeamInfoActivity.start(
                                                        TeamNavKey.TeamInfo(
                                                            teamId = detail.teamId ?: return@let,
                                                        )
                                                    )
                                                } else {
                                                    // Any applyTeamStatus other than 2 passes the whole
                                                    // detail to the join-team page.
                                                    JoinTeamActivity.start(detail)
                                                }
                                            } else {
                                                // If userId is null here, for example a row with
                                                // type 1 and no userId, return@let ends the click
                                                // without opening anything; an empty but non-null
                                                // userId is still passed on.
                                                ContactInfoActivity.start(ContactInfoScenario.Mix(
                                                    userId = detail.userId ?: return@let,
                                                    teamId = detail.teamId))
                                            }
                                        }
                                    }
                                }

                                AddContactSearchItem(
                                    detail = detail,
                                    onClick = onItemClick,
                                )

                                // Dividers go only between rows: with three results, indices 0 and
                                // 1 get one and index 2 does not.
                                if (index < uiState.searchResultList.size - 1) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                                        thickness = 0.5.dp,
                                        color = Theme.color.line
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
