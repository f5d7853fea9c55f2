/*
 * Draws a thin horizontal divider for a lazy list item, using the theme's line color.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun LazyItemScope.drawSettingsDivider() {
    // The thickness is 0.5dp, half the usual 1dp divider.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = Theme.color.line
    )
}
