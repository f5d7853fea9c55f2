/*
 * Wraps EmptyFileList as a ColumnScope extension, so it can only be called inside a Column's
 * content.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.nj.wellsign.features.main.files.EmptyFileList

object EmptyFileListContent {

    @Composable
    fun ColumnScope.renderEmptyFileList() {
        EmptyFileList()
    }
}
