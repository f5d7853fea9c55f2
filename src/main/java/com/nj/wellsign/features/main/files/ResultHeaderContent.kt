/*
 * Renders the header of one search result group, using the tab text of the group's type.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ResultHeaderContent(private val result: FileSearchResult) {
    @Composable
    fun renderHeader(scope: LazyItemScope) {
        FilesSearchResultHeader(result.type.tabText)
    }
}
