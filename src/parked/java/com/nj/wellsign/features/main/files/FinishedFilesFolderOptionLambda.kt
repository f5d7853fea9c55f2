package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import t1.e_2

internal object FinishedFilesFolderOptionLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Renders FolderOption with its defaults and passes nothing from scope.
        FolderOption()
    }
}
