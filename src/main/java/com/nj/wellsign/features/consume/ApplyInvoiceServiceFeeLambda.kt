/*
 * Shows one fixed service-fee item name as Text in a row, styled from the shared Theme color and
 * typography with normal weight.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight

internal object ApplyInvoiceServiceFeeLambda {
    /**
     * RowScope receiver means this is called only from inside a Row's content.
     */
    @Composable
    fun RowScope.renderText() {
        Text(
            "*信息系统服务*技术服务费",
            color = Theme.color.basicText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
}
