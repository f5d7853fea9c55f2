/*
 * Turns folder intents into paged screen state using records fetched through ParseRepository.
 * Loading a folder replaces the list with its ACL-bearing subfolders, followed by the attachments
 * of its first page of file records. Loading more reads currentFolder and currentPage from state
 * and appends the next page. Fetched records are also linked into a tree through the "children"
 * and "parent" additional properties. Loading more before any folder has been loaded fetches
 * nothing, because currentFolder starts null.
 */
package com.nj.wellsign.features.main.files.folder

import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.initialize
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.parse.ParseObject
import javax.inject.Inject
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FoldersViewModel @Inject constructor(
    private val parseRepository: ParseRepository,
) : MviViewModel<FoldersUiState, FoldersIntent, FoldersEffect>(
    initialState = FoldersUiState()
) {

    override fun handleIntent(intent: FoldersIntent) {
        when (intent) {
            is FoldersIntent.LoadFolderEntries -> loadFolderEntries(intent.folder, intent.ignoreOthersShared)
            is FoldersIntent.LoadMoreFolderFiles -> loadMoreFolderFiles(intent.refreshState)
        }
    }

    private fun loadFolderEntries(folder: ParseObject?, ignoreOthersShared: Boolean) =
        launchSafely {
            val folders = parseRepository.getFolderList(folder, ignoreOthersShared).orEmpty()
            // Children is first set to every returned record, including those filtered out below,
            // and the file page is appended to it later.
            folder?.setAdditionalProperty("children", folders)
            // Only records with an ACL become Folder entries.
            val actualFolders = folders.filter { it.acl != null }
            actualFolders.forEach { it.setAdditionalProperty("parent", folder) }
            val folderEntries = actualFolders.map { FolderEntry.Folder(it) }
            var fileEntries: List<FolderEntry.File> = listOf()
            var fetchedCount = 0
            // With a null folder, no file page is requested, so fetchedCount stays 0 and hasMore
            // ends false for any positive pageSize.
            if (folder != null) {
                val actualList = parseRepository.getFolderFileList(
                    parentFolder = folder,
                    pageIndex = 1,
                    pageSize = 10
                ).orEmpty()
                // Append the fetched files to the folder's cached children and link them back to it
                val children = folder.getAdditionalProperty("children") as List<ParseObject>?
                folder.setAdditionalProperty("children", (children ?: emptyList()) + actualList)
                actualList.forEach { it.initialize().setAdditionalProperty("parent", folder) }
                // One file record can carry several attachments, and each becomes its own entry,
                // so items can outnumber fetchedCount.
                fileEntries = actualList.flatMap { it.getAttachments() ?: emptyList() }.map { FolderEntry.File(it) }
                fetchedCount = actualList.size
            }
            // Subfolders always come before files in the list.
            val entries = folderEntries + fileEntries
            // hasMore compares the record count, not the entry count, with pageSize: with a
            // pageSize of 10, a page of 10 records gives true and 7 gives false.
            val state = uiState.value
            val newState = state.copy(
                items = entries,
                hasMore = fetchedCount >= state.pageSize,
                currentPage = 1,
                isEmpty = entries.isEmpty(),
                currentFolder = folder
            )
            updateUiState { newState }
        }

    private fun loadMoreFolderFiles(refreshState: UltraSwipeRefreshState?) =
        launchSafely(
            onError = { refreshState?.isLoading = false }
        ) {
            refreshState?.isLoading = true
            val state = uiState.value
            val folder = state.currentFolder
            // After the first load currentPage is 1, so the first load-more asks for page 2.
            val page = state.currentPage + 1
            var fileEntries: List<FolderEntry.File> = listOf()
            var fetchedCount = 0
            if (folder != null) {
                val actualList = parseRepository.getFolderFileList(
                    parentFolder = folder,
                    pageIndex = page,
                    pageSize = state.pageSize
                ).orEmpty()
                // Append the fetched files to the folder's cached children and link them back to it
                val children = folder.getAdditionalProperty("children") as List<ParseObject>?
                folder.setAdditionalProperty("children", (children ?: emptyList()) + actualList)
                actualList.forEach { it.initialize().setAdditionalProperty("parent", folder) }
                fileEntries = actualList.flatMap { it.getAttachments() ?: emptyList() }.map { FolderEntry.File(it) }
                fetchedCount = actualList.size
            }
            // The new state is built from the snapshot read at the start and adds the new entries
            // to the existing items, so earlier pages are kept.
            val newState = state.copy(
                items = state.items + fileEntries,
                hasMore = fetchedCount >= state.pageSize,
                currentPage = page,
            )
            updateUiState { newState }
            refreshState?.isLoading = false
        }

}
