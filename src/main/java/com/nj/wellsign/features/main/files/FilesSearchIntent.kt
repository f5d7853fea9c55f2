/*
 * Defines the actions the files search screen sends to FilesSearchViewModel.handleIntent. When
 * teamUserId is non-empty, searches and opening a completed file act for a team member. type picks
 * one of the four document lists to page through.
 */
package com.nj.wellsign.features.main.files

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface FilesSearchIntent {
    data object Init : FilesSearchIntent
    data object ClearHistory : FilesSearchIntent
    data class Search(val teamUserId: String?) : FilesSearchIntent
    data class SearchKeySelected(val searchKey: String, val teamUserId: String?) : FilesSearchIntent
    data class SearchByType(val teamUserId: String?, val type: FileType) : FilesSearchIntent
    data class OpenFile(val file: ResultObject, val teamUserId: String?) : FilesSearchIntent
    data class LoadMore(val refreshState: UltraSwipeRefreshState? = null, val teamUserId: String?, val type: FileType) :
        FilesSearchIntent
}
