/*
 * Screen state for the folder browser: the loaded entries, paging progress, and the folder whose
 * contents are shown.
 */
package com.nj.wellsign.features.main.files.folder

import com.nj.wellsign.core.state.PaginationUiState
import com.parse.ParseObject

data class FoldersUiState(
    override val items: List<FolderEntry> = emptyList(),
    override val hasMore: Boolean = true,
    override val currentPage: Int = 1,
    override val isEmpty: Boolean = true,
    val currentFolder: ParseObject? = null,
) : PaginationUiState<FolderEntry>()
