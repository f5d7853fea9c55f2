/*
 * Renders FolderOption with no arguments, so any parameters it has keep their defaults.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal object FinishedFilesFolderOptionLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        FolderOption()
    }
}
