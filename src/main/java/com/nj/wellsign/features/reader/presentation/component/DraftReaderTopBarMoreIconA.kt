/*
 * Draws the ic_more_v1 drawable as a 24dp icon tinted with the color the caller passes, with a
 * fixed content description for accessibility services.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R

internal object DraftReaderTopBarMoreIconA {
    @Composable
    fun renderMoreIcon(iconTintColor: Color) {
        // Icon applies the tint over the drawable, so its own colors are replaced by
        // iconTintColor.
        Icon(
            painter = painterResource(R.drawable.ic_more_v1),
            contentDescription = "更多",
            modifier = Modifier.size(24.dp),
            tint = iconTintColor,
        )
    }
}
