/*
 * Shows a two-tab screen that switches between the user's own file templates and the team's. A tab
 * row and a horizontal pager share one pager state, so tapping a tab animates the pager and
 * swiping moves the tab highlight. Each page renders the same list content from the shared
 * uiState, differing only in the team flag and in which refresh and load-more callbacks it
 * forwards.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CoreTabRowDefaults
import com.nj.wellsign.core.component.UnderLineTabRow
import com.nj.wellsign.core.component.UnderLineTabRowParams
import kotlinx.coroutines.launch
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
fun FileTemplateListScreen(
    uiState: TemplateManagerUiState,
    onRefreshUser: (UltraSwipeRefreshState) -> Unit,
    onLoadMoreUser: (UltraSwipeRefreshState) -> Unit = {},
    onRefreshTeam: (UltraSwipeRefreshState) -> Unit,
    onLoadMoreTeam: (UltraSwipeRefreshState) -> Unit = {},
    onFileTemplateClick: (FileTemplate, Boolean) -> Unit,
    onShowFileTemplateOperation: (FileTemplate, Boolean) -> Unit,
    onTabSelect: (Int) -> Unit,
) {
    val tabs = listOf("我的", "团队")
    // Opens on page 1, the team tab; pageCount reads tabs.size, giving 2 pages that match the two
    // when branches below.
    val pagerState = rememberPagerState(
        initialPage = 1,
        pageCount = {
            tabs.size
        }
    )

    // Scope bound to this composition; it lets a plain click callback run the suspending scroll
    // animation, which is cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxSize()
    ) {
        // Takes the shared tab-row defaults and overrides only their first parameter with 1.
        val tabRowParams: UnderLineTabRowParams = CoreTabRowDefaults.underLineTabRowParams.copy(
            1,
        )
        // Animate the pager to the tapped tab and notify the caller
        val onTabClick = remember(scope, onTabSelect, pagerState) {
            { index: Int ->
                scope.launch {
                    pagerState.animateScrollToPage(index)
                }
                // Called as soon as the animation is launched, not after it ends. Only taps reach
                // onTabSelect; a swipe changes the page without calling it.
                onTabSelect(index)
            }
        }
        // The highlighted tab follows pagerState.currentPage, so it tracks swipes as well as taps.
        UnderLineTabRow(
            modifier = Modifier
                .widthIn(max = 232.dp)
                .height(44.dp),
            tabs = tabs,
            selectedTabIndex = pagerState.currentPage,
            params = tabRowParams,
            onTabSelection = onTabClick,
        )

        // weight(1f) gives the pager all the height left under the 44dp tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top
        ) { page ->
            when (page) {
                0 -> {
                    // Page 0 lists the user's own templates, so it forwards the user refresh and
                    // load-more callbacks with the team flag off.
                    FileTemplateListContent(
                        hideOperation = false,
                        isTeamFileTemplate = false,
                        uiState = uiState,
                        onRefresh = onRefreshUser,
                        onLoadMore = onLoadMoreUser,
                        onFileTemplateClick = onFileTemplateClick,
                        onShowFileTemplateOperation = onShowFileTemplateOperation,
                    )
                }

                1 -> {
                    // Both pages read the same uiState. Only this page shows the uploader.
                    FileTemplateListContent(
                        hideOperation = false,
                        isTeamFileTemplate = true,
                        uiState = uiState,
                        onRefresh = onRefreshTeam,
                        onLoadMore = onLoadMoreTeam,
                        onFileTemplateClick = onFileTemplateClick,
                        onShowFileTemplateOperation = onShowFileTemplateOperation,
                    )
                }
            }
        }
    }
}
