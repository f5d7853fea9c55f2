/*
 * Shows one fixed label as Text in a row, taking color and font size from the shared Theme and
 * fixing the weight at normal.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight

internal object ApplyInvoiceOrdinaryLabelLambda {
    /**
     * RowScope receiver means this is called only from inside a Row's content.
     */
    @Composable
    fun RowScope.renderText() {
        Text(
            "电子普票",
            color = Theme.color.basicText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
}
