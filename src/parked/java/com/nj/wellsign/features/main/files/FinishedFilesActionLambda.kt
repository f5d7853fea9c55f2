package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import pullrefresh.h_2
import nd.b_2

internal object FinishedFilesActionLambda {

    @Composable
    fun render(
        loadingListener: h_2,
    ) {
        // Delegates to the same b_2.a call as FinishedFileSelectionActionLambda.
        b_2.a(loadingListener)
    }
}
