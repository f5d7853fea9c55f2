package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Third content composable for ScaffoldScreenComponent
 */
object ScaffoldScreenComponentThirdContent {
    /**
     * Renders the third content area
     * Currently renders nothing
     */
    @Composable
    fun BoxScope.render() {
        // No content
    }
}
