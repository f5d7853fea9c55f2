package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Content composable for ElevationBottomSheet
 */
object ElevationBottomSheetContent {
    /**
     * Renders the content inside the ElevationBottomSheet
     *
     * Currently renders nothing as placeholder
     */
    @Composable
    fun ColumnScope.render() {
        // No content
    }
}
