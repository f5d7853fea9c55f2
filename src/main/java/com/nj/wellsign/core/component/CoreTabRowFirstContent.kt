package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * First content composable for CoreTabRow
 */
object CoreTabRowFirstContent {
    /**
     * Renders the first content in the tab row
     * Currently renders nothing
     */
    @Composable
    fun render() {
        // No content
    }
}
