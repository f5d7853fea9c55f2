package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import t1.e_2

internal object DraftFileSelectionEmptyListLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Uses EmptyFileList's default type, unlike the finished lists, which pass
        // FileType.Finished.
        scope.EmptyFileList()
    }
}
