package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

/**
 * Content composable for ScaffoldScreen
 */
object ScaffoldScreenContent {
    /**
     * Renders the content inside the ScaffoldScreen
     *
     * Currently renders nothing as placeholder
     */
    @Composable
    fun render() {
        // No content
    }
}
