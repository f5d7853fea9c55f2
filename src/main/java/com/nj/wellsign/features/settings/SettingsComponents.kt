/*
 * Draws a single settings row: a 56 dp white bar whose left side shows the title and an optional
 * dot badge, and whose right side shows caller-supplied content. Modifier order matters here:
 * ofButton comes before padding, so it applies to the full row bounds rather than the inset area.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Without content, the right side gets a 4 dp spacer, so the row keeps a small trailing gap.
 */
@Composable
fun SettingsOption(
    title: String,
    showBadge: Boolean = false,
    content: @Composable (RowScope.() -> Unit) = {
        Spacer(modifier = Modifier.size(4.dp))
    },
    onClick: () -> Unit = {},
) {
    // SpaceBetween pushes the title group to the start and the content group to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White)
            .ofButton(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = Theme.typography.fontSize17,
                fontWeight = FontWeight.Normal,
                color = Theme.color.basicText,
            )
            if (showBadge) {
                // Both colors are primary, so the badge renders as a plain 8.5 dp dot.
                Badge(
                    modifier = Modifier.size(8.5.dp),
                    contentColor = Theme.color.primary,
                    containerColor = Theme.color.primary,
                )
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            // Content runs in RowScope, so callers may use weight or align.
            content()
        }
    }
}
