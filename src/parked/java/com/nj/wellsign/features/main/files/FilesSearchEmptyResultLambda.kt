package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.paging.EmptyPagination
import t1.e_2

internal object FilesSearchEmptyResultLambda {

    @Composable
    fun render(
        scope: e_2,
    ) {
        // Empty-search state, with a fixed literal as the tip text.
        com.nj.wellsign.core.component.paging.EmptyPagination(
            tips = "0个结果",
        )
    }
}
