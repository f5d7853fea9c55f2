/*
 * Draws one reader bottom bar item, a 24dp icon above a label, in a column that fills the bar
 * height and acts as a transparent rounded button. A selected item gets a small primary-coloured
 * dot in the icon's top-right corner. The enabled and onClick parameters go straight to the button
 * modifier.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun ReaderBottomBarItem(
    painter: Painter,
    text: String,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Wider windows get more horizontal padding
    val horizontalPadding =
        if (LocalWindowInfo.current.containerDpSize.width >= 414.dp) 12.dp else 8.dp
    // Padding comes after ofButton, so it sits inside the click area and enlarges the touch
    // target. For example, a 414dp window gets 12dp per side, and a 393dp window gets 8dp.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .ofButton(
                variant = Theme.button.transparent.copy(
                    shape = RoundedCornerShape(4.dp)
                ),
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = horizontalPadding, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(24.dp),
        ) {
            // With no content description, the label below is the only text describing the item.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.basicText
            )
            if (selected) {
                // The 9dp dot overlaps the icon's corner, and its 1dp white ring sets it apart
                // from the icon.
                Badge(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(9.dp)
                        .border(1.dp, Color.White, CircleShape),
                    containerColor = Theme.color.primary
                )
            }
        }
        Text(
            text = text,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
    }
}
