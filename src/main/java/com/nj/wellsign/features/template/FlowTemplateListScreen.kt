/*
 * Shows two swipeable flow template lists, one per tab: the user's own (page 0) and the team's
 * (page 1). Both pages read the same uiState, but each gets its own refresh and load-more
 * callbacks. Tapping a tab animates the pager to that page and calls onTabSelect; swiping only
 * moves the pager, which the tab row follows through pagerState.currentPage.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CoreTabRowDefaults
import com.nj.wellsign.core.component.UnderLineTabRow
import kotlinx.coroutines.launch
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
fun FlowTemplateListScreen(
    uiState: TemplateManagerUiState,
    onRefreshUser: (UltraSwipeRefreshState) -> Unit,
    onUserRefreshed: (UltraSwipeRefreshState) -> Unit = {},
    onRefreshTeam: (UltraSwipeRefreshState) -> Unit,
    onTeamRefreshed: (UltraSwipeRefreshState) -> Unit = {},
    onTabSelect: (Int) -> Unit,
    onFlowTemplateClick: (FlowTemplate, Boolean) -> Unit,
) {
    val tabs = listOf("我的", "团队")

    // Page count comes from the tab list, so there are 2 pages; a new tab also needs a branch in
    // the pager's when, or its page is blank.
    val pageCount = { tabs.size }
    // Opens on page 1, the team tab; initialTabIndex = 1 in the tab row params matches this start.
    val pagerState = rememberPagerState(
        pageCount = pageCount,
        initialPage = 1
    )
    // animateScrollToPage is a suspend call, so the tab click handler needs a coroutine scope to
    // run it.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tab highlight tracks the pager's current page, so both taps and swipes move it.
        UnderLineTabRow(
            modifier = Modifier
                .widthIn(max = 232.dp)
                .height(44.dp),
            tabs = tabs,
            selectedTabIndex = pagerState.currentPage,
            params = CoreTabRowDefaults.underLineTabRowParams.copy(
                initialTabIndex = 1
            ),
            onTabSelection = { index ->
                scope.launch { pagerState.animateScrollToPage(index) }
                onTabSelect(index)
            }
        )
        // weight(1f) gives the pager all the height left under the 44dp tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.Top
        ) { page ->
            when (page) {
                // The onUserRefreshed callback is wired to this page's onLoadMore.
                0 -> FlowTemplateListContent( // 我的
                    highlighted = false,
                    showCreateMem = false,
                    uiState = uiState,
                    onRefresh = onRefreshUser,
                    onLoadMore = onUserRefreshed,
                    onFlowTemplateClick = onFlowTemplateClick
                )

                // This is the only page built with showCreateMem set to true.
                1 -> FlowTemplateListContent( // 团队
                    highlighted = false,
                    showCreateMem = true,
                    uiState = uiState,
                    onRefresh = onRefreshTeam,
                    onLoadMore = onTeamRefreshed,
                    onFlowTemplateClick = onFlowTemplateClick
                )

                else -> {}
            }
        }
    }
}
