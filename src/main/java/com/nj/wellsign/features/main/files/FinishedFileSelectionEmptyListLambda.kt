/*
 * Renders the empty-list placeholder through EmptyFileList.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal object FinishedFileSelectionEmptyListLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        // Unlike the other empty-list renderers, this one sets type explicitly to
        // FileType.Finished instead of leaving EmptyFileList's default.
        EmptyFileList(
            type = FileType.Finished,
        )
    }
}
