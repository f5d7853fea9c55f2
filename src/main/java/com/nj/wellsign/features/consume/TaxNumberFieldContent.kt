/*
 * Shows the taxpayer identification number input as a full-width text field, so its text is read
 * and prefilled through the caller-owned TextFieldState.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nj.wellsign.core.component.CoreTextField

class TaxNumberFieldContent(
    private val taxNumberState: TextFieldState
) {
    @Composable
    fun RowScope.renderTaxNumberInput() {
        CoreTextField(
            modifier = Modifier.fillMaxWidth(),
            state = taxNumberState,
            placeholder = "填写纳税人识别号"
        )
    }
}
