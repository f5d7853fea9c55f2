package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import pullrefresh.h_2
import nd.a_2

internal object FinishedFilesItemLambda {

    @Composable
    fun render(
        loadingListener: h_2,
    ) {
        // Delegates to the same a_2.a call as FinishedFileSelectionItemLambda.
        a_2.a(loadingListener)
    }
}
