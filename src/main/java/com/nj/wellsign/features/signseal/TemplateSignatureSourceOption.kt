/*
 * Draws one tappable option row for a source picker: a 24dp icon followed by its label, both in
 * the primary text colour, laid out across the full width at a fixed 56dp height. The whole row is
 * handed to ofButton with the transparent variant and forwards taps to onClick.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * One row of a source sheet (album, camera, local file ...): an icon and its label; a tap runs onClick.
 */
@Composable
fun TemplateSignatureSourceOption(
    painter: Painter,
    label: String,
    onClick: () -> Unit,
) {
    // The padding comes after ofButton, so it insets only the icon and label, not the area
    // ofButton styles.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(variant = Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null content description, accessibility services read only the label, and the
        // tint recolours the painter.
        Icon(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp), tint = Theme.color.primaryText)
        Text(text = label, color = Theme.color.primaryText, style = Theme.typography.fontSize16)
    }
}
