/*
 * Builds the file search screen: a search bar on top and a body that shows either the recent
 * search keywords or the grouped search results. FilesSearchScreen collects the view model's UI
 * state and turns each user action into an intent. The one exception is "load more" for a result
 * type, which pushes a navigation key onto the back stack. FilesFileSearchContent picks the body
 * from hiddenCachedSearchKeys. FileListPane adds one header item and one rows item per
 * FileSearchResult, handing the drawing to ResultHeaderContent and ResultsListContent. The keyword
 * text state lives in the UI state, so the search bar and the result rows read the same text.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Keys are drawn with forEach inside a plain Column, not a lazy list, so every cached key is
 * composed at once. Tapping a row passes that row's exact key string to onKeyClick.
 */
@Composable
private fun CachedSearchKeysPane(
    list: List<String>,
    onClearHistory: () -> Unit,
    onKeyClick: (String) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "最近搜索",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
            // The delete button is shown only when there is history, so an empty history shows
            // just the title row.
            if (list.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .ofButton(onClick = onClearHistory),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_delete),
                        contentDescription = "删除",
                        modifier = Modifier.size(24.dp),
                        tint = Theme.color.secondaryText,
                    )
                }
            }
        }
        list.forEach { key ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .ofButton(
                        onClick = { onKeyClick(key) }
                    )
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = key,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17,
                )
            }
        }
    }
}

/**
 * Each result group adds two lazy items, its header and then its rows. For example, two groups
 * produce four items in the order header, rows, header, rows.
 */
@Composable
private fun FileListPane(
    list: List<FileSearchResult>,
    keywordState: TextFieldState,
    onResultClick: (ResultObject) -> Unit,
    onTypeClick: (FileType) -> Unit,
) {
    // Reading the text of the TextFieldState during composition makes this pane recompose as the
    // user types, so the rows always get the current keyword.
    val keyword = keywordState.text.toString()
    LazyColumn {
        if (list.isEmpty()) {
            // An empty result list still yields one lazy item, the empty-state content, instead of
            // a blank column.
            item { FilesSearchEmptyResultLambda.render(this) }
        } else {
            list.forEach { result ->
                item { ResultHeaderContent(result).renderHeader(this) }
                item { ResultsListContent(result, onResultClick, keyword, onTypeClick).renderResults(this) }
            }
        }
    }
}

/**
 * The search bar has a back arrow and an input row that takes the remaining width. onSearch fires
 * only from the keyboard's Search action; there is no separate search button.
 */
@Composable
fun FileSearchBar(keywordState: TextFieldState, onSearch: () -> Unit = {}, onClose: () -> Unit = {}) {
    // Modifier order decides the size. Bottom padding goes outside the 54dp height, and the
    // vertical padding of 7dp goes inside it. That gives 62dp in total, with a 40dp tall content
    // area.
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(bottom = 8.dp)
            .height(54.dp)
            .padding(vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 关闭按钮
        Box(
            modifier = Modifier
                .size(44.dp)
                .ofButton(onClick = onClose),
            contentAlignment = Alignment.Center,
        ) {
            // The 30dp icon sits centered in a 44dp touch target.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v1),
                contentDescription = "关闭",
                modifier = Modifier.size(30.dp),
                tint = Theme.color.primaryText,
            )
        }
        // 输入框
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Theme.color.background, RoundedCornerShape(8.dp))
                .padding(start = 10.dp, end = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search_v1),
                contentDescription = "搜索",
                modifier = Modifier.size(20.dp),
                tint = Theme.color.annotationText,
            )
            // weight(1f) gives the field all the width left after the 20dp icon and the 10dp
            // spacing.
            CoreTextField(
                modifier = Modifier.weight(1f),
                state = keywordState,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                onImeAction = { onSearch() },
                placeholder = "搜索文件名、签署人",
            )
        }
    }
}

/**
 * This content is stateless: all data comes from state and every action goes out through a
 * callback. Each parameter has a default, so the function can be called with no arguments. A new
 * SearchTopBar is built from the same state on each composition, so the bar and the body share
 * keywordTextState.
 */
@Composable
private fun FilesFileSearchContent(
    state: FilesSearchUiState = FilesSearchUiState(),
    onSearch: () -> Unit = {},
    onResultClick: (ResultObject) -> Unit = {},
    onTypeClick: (FileType) -> Unit = {},
    onClearHistory: () -> Unit = {},
    onKeySelected: (String) -> Unit = {},
    onClose: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = SearchTopBar(state, onSearch, onClose),
        state = state.loadingState,
    ) {
        // When hiddenCachedSearchKeys is true the results are shown; when it is false the search
        // history is shown.
        if (state.hiddenCachedSearchKeys) {
            // 显示搜索结果列表
            FileListPane(
                list = state.fileSearchResults,
                keywordState = state.keywordTextState,
                onResultClick = onResultClick,
                onTypeClick = onTypeClick,
            )
        } else {
            // 显示最近搜索关键词（含删除按钮）
            CachedSearchKeysPane(
                list = state.cachedSearchKeys,
                onClearHistory = onClearHistory,
                onKeyClick = onKeySelected,
            )
        }
    }
}

/**
 * fileStatusTabKey is passed along with Search, OpenFile, SearchKeySelected and the by-type
 * navigation key. Init and ClearHistory do not carry it.
 */
@Composable
fun FilesSearchScreen(
    fileStatusTabKey: String?,
    backStack: NavBackStack<NavKey>,
    model: FilesSearchViewModel = hiltViewModel(),
    onClose: () -> Unit = {},
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // The Unit key makes this effect run once each time the screen enters composition, not on
    // every recomposition, so Init is sent again only after the screen leaves and comes back.
    LaunchedEffect(Unit) {
        model.sendIntent(FilesSearchIntent.Init)
    }
    FilesFileSearchContent(
        state = state,
        onSearch = { model.sendIntent(FilesSearchIntent.Search(fileStatusTabKey)) },
        onResultClick = { item -> model.sendIntent(FilesSearchIntent.OpenFile(item, fileStatusTabKey)) },
        onTypeClick = { type -> backStack.add(FileSearchNavKey.FileSearchByType(type, fileStatusTabKey))},
        onClearHistory = { model.sendIntent(FilesSearchIntent.ClearHistory) },
        onKeySelected = { key -> model.sendIntent(FilesSearchIntent.SearchKeySelected(key, fileStatusTabKey)) },
        onClose = onClose,
    )
}
