package com.nj.wellsign.features.main.files.folder

import com.parse.ParseObject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface FoldersIntent {
    /**
     * A null folder lists the top level; ignoreOthersShared is passed through to the repository
     * query.
     */
    data class LoadFolderEntries(
        val folder: ParseObject? = null,
        val ignoreOthersShared: Boolean = false
    ) : FoldersIntent

    /**
     * The load sets refreshState.isLoading to true and then false, including on error.
     */
    data class LoadMoreFolderFiles(
        val refreshState: UltraSwipeRefreshState?
    ) : FoldersIntent
}
