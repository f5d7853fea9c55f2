/*
 * Renders one fixed line of text in medium weight, in the theme's secondary text color and 14
 * size. It takes no input, so its content never changes.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

internal object FormTypeSelectionSheetBody {
    @Composable
    fun renderBody() {
        Text(
            text = "支持身份证、指纹",
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14,
        )
    }
}
