/*
 * Renders the empty-list placeholder through EmptyFileList without a type, leaving the default in
 * effect.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal object OthersSignFilesEmptyListLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        EmptyFileList()
    }
}
