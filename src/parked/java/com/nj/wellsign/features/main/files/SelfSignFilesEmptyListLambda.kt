package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import t1.e_2

internal object SelfSignFilesEmptyListLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Uses the default EmptyFileList type. Only the finished lists pass FileType.Finished.
        scope.EmptyFileList()
    }
}
