/*
 * Shows the empty-state placeholder inside a lazy list, driven by the current files state.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 空态列表项。
 */
@Composable
internal fun LazyItemScope.EmptyFileListItem(
    type: FileType,
    mode: FinishedTabMode,
    state: State<FilesUiState>,
) {
    // True only for a known non-personal identity; a null identity yields false.
    EmptyFileList(
        state.value.identity?.isPersonIdentity == false,
        type,
        mode
    )
}
