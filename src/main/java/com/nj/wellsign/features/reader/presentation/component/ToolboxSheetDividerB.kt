/*
 * Renders a small 10dp Badge in the theme's primary color. It has no content, so it appears as a
 * plain filled dot.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

internal object ToolboxSheetDividerB {
    @Composable
    fun renderDivider() {
        val dividerColor = Theme.color.primary
        // Passing no content lambda keeps the badge empty, so the white contentColor has nothing
        // to color.
        Badge(
            modifier = Modifier.size(10.dp),
            containerColor = dividerColor,
            contentColor = Color.White,
        )
    }
}
