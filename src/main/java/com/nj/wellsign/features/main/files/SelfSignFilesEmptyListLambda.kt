/*
 * Renders the empty-list placeholder through EmptyFileList and passes no type, so the default type
 * applies.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal object SelfSignFilesEmptyListLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        EmptyFileList()
    }
}
