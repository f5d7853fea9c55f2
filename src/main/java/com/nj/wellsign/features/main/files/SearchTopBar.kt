/*
 * Fits the search bar into the scaffold's top-bar slot, passing the keyword text state and the
 * search and close callbacks through unchanged.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldTopBar

class SearchTopBar(
    private val state: FilesSearchUiState,
    private val onSearch: () -> Unit,
    private val onClose: () -> Unit,
) : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
        FileSearchBar(
            keywordState = state.keywordTextState,
            onSearch = onSearch,
            onClose = onClose,
        )
    }
}
