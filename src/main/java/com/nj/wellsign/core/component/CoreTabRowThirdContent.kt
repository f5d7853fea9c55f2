package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * Third content composable for CoreTabRow
 */
object CoreTabRowThirdContent {
    /**
     * Renders the third content in the tab row
     * Currently renders nothing
     */
    @Composable
    fun render() {
        // No content
    }
}
