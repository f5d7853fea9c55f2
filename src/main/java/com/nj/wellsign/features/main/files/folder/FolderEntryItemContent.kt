/*
 * Draws one row of a folder listing by sending each FolderEntry to FolderItem or FileItem, along
 * with its click callbacks and divider flag.
 */
package com.nj.wellsign.features.main.files.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Stateless object with operator invoke, so callers write FolderEntryItemContent(scope, index,
 * entry) like a plain composable call.
 */
object FolderEntryItemContent {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        folderEntry: FolderEntry,
    ) {
        // The when in renderItem has no else branch, so a new FolderEntry subtype must get its own
        // case there before this compiles.
        renderItem(
            index = index,
            folderEntry = folderEntry,
        )
    }

    /**
     * 根据 Entry 类型渲染 Folder 或 File。
     */
    @Composable
    private fun renderItem(
        index: Int,
        folderEntry: FolderEntry,
    ) {
        // showDivider is false only for the entry at index 0, whether that entry is a folder or a
        // file.
        when (folderEntry) {
            is FolderEntry.Folder -> FolderItem(
                folder = folderEntry.value,
                onClick = { onFolderClick() },
                onMoreClick = { onFolderMoreClick() },
                showDivider = index > 0,
            )

            is FolderEntry.File -> FileItem(
                file = folderEntry.value,
                onClick = { onFileClick() },
                onMoreClick = { onFileMoreClick() },
                showDivider = index > 0,
            )
        }
    }

    // 点击与更多操作目前不执行任何动作
    private fun onFolderClick() = Unit

    private fun onFolderMoreClick() = Unit

    private fun onFileClick() = Unit

    private fun onFileMoreClick() = Unit
}
