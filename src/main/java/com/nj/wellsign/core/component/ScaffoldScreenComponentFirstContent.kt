package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * First content composable for ScaffoldScreenComponent
 */
object ScaffoldScreenComponentFirstContent {
    /**
     * Renders the first main content area
     *
     * @param paddingValues Scaffold's padding values
     */
    @Composable
    fun render(paddingValues: PaddingValues) {
        // No content
    }
}
