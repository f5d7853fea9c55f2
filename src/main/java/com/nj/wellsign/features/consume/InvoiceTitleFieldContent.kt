/*
 * Builds the invoice-title row: a text field bound to the caller's TextFieldState and, for company
 * titles only, a button that calls onHistoryClick. The button appears only when the type is
 * Company and the shared ApplyInvoiceUiState has at least one item, so the row changes when either
 * input changes.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

class InvoiceTitleFieldContent(
    private val titleState: TextFieldState,
    private val type: InvoiceTitleType,
    private val uiState: ApplyInvoiceUiState,
    private val onHistoryClick: () -> Unit
) {
    @Composable
    fun RowScope.renderTitleInput() {
        // fillMaxHeight with weight(1f) lets the field take whatever width is left after the
        // history button, because a Row measures unweighted children before weighted ones.
        CoreTextField(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            state = titleState,
            placeholder = "填写发票抬头"
        )

        // 如果是单位且有历史抬头，显示查看历史按钮
        if (type == InvoiceTitleType.Company && uiState.items.isNotEmpty()) {
            // The padding keeps a fixed 8dp gap between the field and the button.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .fillMaxHeight()
                    .ofButton(
                        variant = Theme.button.transparent,
                        onClick = onHistoryClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "历史抬头",
                    style = Theme.typography.fontSize18,
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
