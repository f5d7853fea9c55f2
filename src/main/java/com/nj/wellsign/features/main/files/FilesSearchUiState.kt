/*
 * Holds the files search screen state. keywordTextState is the live text field whose text every
 * search request reads. fileSearchResults holds the grouped previews from a keyword search, and
 * the paginated fields hold one list's items, starting at page 1.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.state.PaginationUiState
import androidx.compose.foundation.text.input.TextFieldState

data class FilesSearchUiState(
    val loadingState: LoadingState? = null,
    val keywordTextState: TextFieldState = TextFieldState(),
    val cachedSearchKeys: List<String> = emptyList(),
    val hiddenCachedSearchKeys: Boolean = false,
    val fileSearchResults: List<FileSearchResult> = emptyList(),
    override val items: List<ResultObject> = emptyList(),
    override val hasMore: Boolean = false,
    override val currentPage: Int = 1,
    override val pageSize: Int = 10,
    override val isEmpty: Boolean = true
) : PaginationUiState<ResultObject>()
