/*
 * Draws one 60dp row of an operation sheet: an icon, a label and an optional trailing composable.
 * When enabled is false, the whole row fades to 30% opacity, and the same flag is passed on to
 * ofButton.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun SimpleOperationSheetItem(
    modifier: Modifier = Modifier,
    painter: Painter,
    text: String,
    color: Color = Theme.color.primaryText,
    icon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.3f)
            .height(60.dp)
            .ofButton(
                variant = Theme.button.transparent,
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One color parameter tints the icon and colors the text, so both always match.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = color
        )
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize18,
        )
        // The optional slot goes last, after the text, and adds nothing when it is null.
        icon?.invoke()
    }
}
