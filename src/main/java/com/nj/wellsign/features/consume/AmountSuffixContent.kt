/*
 * Shows an amount string as one text element in a Row, with the 元 unit appended and fixed theme
 * styling.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

class AmountSuffixContent(
    private val amount: String
) {
    @Composable
    fun RowScope.renderAmount() {
        Text(
            text = "${amount}元",
            style = Theme.typography.fontSize17,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Normal
        )
    }
}
