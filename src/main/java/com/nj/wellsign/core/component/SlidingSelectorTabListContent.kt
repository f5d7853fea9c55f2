package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * List content composable for the sliding selector tab component.
 */
object SlidingSelectorTabListContent {
    /**
     * Renders the List Content in the Sliding Selector Tab component.
     * Currently renders nothing
     */
    @Composable
    fun render(tabs: List<*>) {
        // No content
    }
}
