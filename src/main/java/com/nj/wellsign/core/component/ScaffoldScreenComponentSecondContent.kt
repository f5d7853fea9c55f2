package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Second content composable for ScaffoldScreenComponent
 */
object ScaffoldScreenComponentSecondContent {
    /**
     * Renders the second content area
     * Currently renders nothing
     */
    @Composable
    fun BoxScope.render() {
        // No content
    }
}
