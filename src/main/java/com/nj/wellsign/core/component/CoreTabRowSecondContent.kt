package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * Second content composable for CoreTabRow
 */
object CoreTabRowSecondContent {
    /**
     * Renders the second content in the tab row
     * Currently renders nothing
     */
    @Composable
    fun render() {
        // No content
    }
}
