/*
 * Shows a fixed zero-results label through EmptyPagination. The text is a constant, so it never
 * reflects an actual count or query.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.EmptyPagination
import androidx.compose.foundation.lazy.LazyItemScope

internal object FilesSearchEmptyResultLambda {

    @Composable
    fun render(
        scope: LazyItemScope,
    ) {
        EmptyPagination(
            text = "0个结果",
        )
    }
}
