/*
 * Renders the empty-list placeholder by calling EmptyFileList with no arguments, so its default
 * type applies.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal object DraftFileSelectionEmptyListLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        EmptyFileList()
    }
}
