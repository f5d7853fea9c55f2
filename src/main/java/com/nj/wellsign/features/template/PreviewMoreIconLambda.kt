/*
 * Renders a 24dp "more" icon from a drawable resource, tinted with the color the caller passes.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R

@Composable
fun drawMoreIcon(tint: Color) {
    // Screen readers announce the contentDescription, which is the Chinese word for "more".
    Icon(
        painter = painterResource(id = R.drawable.ic_more_v1),
        contentDescription = "更多",
        modifier = Modifier.size(24.dp),
        tint = tint
    )
}
