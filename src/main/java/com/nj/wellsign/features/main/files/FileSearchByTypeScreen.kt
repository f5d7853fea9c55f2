/*
 * Shows one file type's search results as a paged list. Every request goes to FilesSearchViewModel
 * as a FilesSearchIntent, and the screen draws from the state the view model emits. On entry it
 * asks for that type's results. Reaching the end asks for the next page while more remain, and
 * tapping a row asks the view model to open the file. Pull-to-refresh is switched off.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * All search results of one list (drafts, to others, to me, finished) for the keyword typed on the
 * search screen, page by page; back returns to the search screen.
 */
@Composable
fun FileSearchByTypeScreen(
    filterName: FileType,
    teamUserId: String?,
    backStack: NavBackStack<NavKey>,
    model: FilesSearchViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // Keyed on filterName only, so the search runs on entry and again only if the type changes; a
    // change to teamUserId alone does not rerun it.
    LaunchedEffect(filterName) {
        model.sendIntent(FilesSearchIntent.SearchByType(teamUserId, filterName))
    }
    val refreshState = rememberUltraSwipeRefreshState()
    // Read from the view model's text field state on every recomposition, so rows always get the
    // keyword currently in use.
    val keyword = state.keywordTextState.text.toString()
    Column(Modifier.fillMaxSize().background(Theme.color.background)) {
        Box(Modifier.fillMaxWidth().height(54.dp).padding(horizontal = 12.dp)) {
            // removeLastOrNull leaves an empty back stack as it is instead of throwing.
            Box(
                modifier = Modifier.size(44.dp).align(Alignment.CenterStart).ofButton(onClick = { backStack.removeLastOrNull() }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(painterResource(R.drawable.ic_arrow_v1), contentDescription = "返回", tint = Theme.color.primaryText)
            }
            Text(
                text = filterName.tabText,
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18,
            )
        }
        // The refresh state goes with each LoadMore intent, together with teamUserId and the type.
        // loadMoreEnabled follows state.hasMore, so no further requests are sent after the last
        // page.
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = {},
            onLoadMore = { model.sendIntent(FilesSearchIntent.LoadMore(refreshState, teamUserId, filterName)) },
            refreshEnabled = false,
            loadMoreEnabled = state.hasMore,
        ) {
            // The view model's isEmpty flag picks the empty picture, which names this type's tab.
            if (state.isEmpty) {
                EmptyFileList(type = filterName)
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    items(state.items) { item ->
                        FilesSearchResultItem(item, keyword) {
                            model.sendIntent(FilesSearchIntent.OpenFile(item, teamUserId))
                        }
                    }
                }
            }
        }
    }
}
