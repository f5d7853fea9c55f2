package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope

internal object FinishedFilesSpacerLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        // The 16 passed to height is the only literal size in this call.
        Spacer(Modifier.height(16.dp))
    }
}
