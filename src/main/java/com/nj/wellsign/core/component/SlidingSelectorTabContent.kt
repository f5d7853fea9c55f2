package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * Content composable for the sliding selector tab component.
 */
object SlidingSelectorTabContent {
    /**
     * Currently renders nothing
     */
    @Composable
    fun render() {
        // No content
    }

}
