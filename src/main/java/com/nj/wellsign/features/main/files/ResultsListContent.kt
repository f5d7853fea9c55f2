/*
 * Renders the rows of one result group in a white column, with indented dividers between rows and
 * a load-more footer when the group reports more results.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The keyword is captured when the object is built, so a new instance is needed for each keyword;
 * FileListPane builds one on every composition.
 */
class ResultsListContent(
    private val result: FileSearchResult,
    private val onResultClick: (ResultObject) -> Unit,
    private val keyword: String,
    private val onTypeClick: (FileType) -> Unit,
) {
    @Composable
    fun renderResults(scope: LazyItemScope) {
        Column(
            modifier = Modifier
                .background(Color.White)
        ) {
            // A divider is drawn before every row except the first, so n rows get n−1 dividers.
            // For example, three rows get two dividers, each indented 50dp from the start.
            result.items.forEachIndexed { index, item ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(start = 50.dp),
                        thickness = 0.5f.dp,
                        color = Theme.color.line,
                    )
                }

                FilesSearchResultItem(
                    item = item,
                    keyword = keyword,
                    onClick = { onResultClick(item) },
                )
            }
            // The footer calls onTypeClick with this group's type. The screen uses that call to
            // open the by-type search.
            if (result.hasMore) FilesSearchLoadMoreFooter(onClick = { onTypeClick(result.type) })
        }
    }
}
