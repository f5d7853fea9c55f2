/*
 * Draws the invoice title type selector as two equal-width tappable boxes, company first and
 * personal second. It keeps no selection of its own: the current type comes from the caller and a
 * tap only reports the chosen type through onSelect. The highlight therefore moves only after the
 * caller passes in a new type.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

class InvoiceTitleTypeOptionsContent(
    private val type: InvoiceTitleType,
    private val onSelect: (InvoiceTitleType) -> Unit
) {
    @Composable
    fun RowScope.renderTitleTypeOptions() {
        // Each box takes weight(1f), so the two options split the row width evenly.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .ofButton(
                    variant = Theme.button.transparent,
                    onClick = { onSelect(InvoiceTitleType.Company) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The selected option uses the primary color and medium weight; the other uses the
            // primary text color and normal weight.
            Text(
                text = InvoiceTitleType.Company.displayName,
                style = Theme.typography.fontSize17,
                color = if (type.isCompany()) Theme.color.primary else Theme.color.primaryText,
                fontWeight = if (type.isCompany()) FontWeight.Medium else FontWeight.Normal
            )
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .ofButton(
                    variant = Theme.button.transparent,
                    onClick = { onSelect(InvoiceTitleType.Personal) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Uses the same styling rule as the company option, driven by isPersonal().
            Text(
                text = InvoiceTitleType.Personal.displayName,
                style = Theme.typography.fontSize17,
                color = if (type.isPersonal()) Theme.color.primary else Theme.color.primaryText,
                fontWeight = if (type.isPersonal()) FontWeight.Medium else FontWeight.Normal
            )
        }
    }

}
