/*
 * Renders one tab title in the theme's primary color and 17-size style, with medium weight only
 * for the selected tab.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

@Composable
internal fun TemplateStampTabLabel(index: Int, selectedIndex: Int, text: String) {
    Text(
        text = text,
        color = Theme.color.primaryText,
        fontWeight = if (index == selectedIndex) FontWeight.Medium
        else FontWeight.Normal,
        style = Theme.typography.fontSize17
    )
}
