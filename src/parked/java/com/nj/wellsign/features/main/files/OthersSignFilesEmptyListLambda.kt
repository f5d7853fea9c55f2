package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import t1.e_2

internal object OthersSignFilesEmptyListLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Uses the default EmptyFileList type, as the self-sign and draft lists do.
        scope.EmptyFileList()
    }
}
