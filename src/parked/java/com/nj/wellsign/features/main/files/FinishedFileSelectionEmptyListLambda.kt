package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import t1.e_2

internal object FinishedFileSelectionEmptyListLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Passes FileType.Finished explicitly, while the other empty-list lambdas rely on the
        // default type.
        scope.EmptyFileList(
            type = FileType.Finished,
        )
    }
}
