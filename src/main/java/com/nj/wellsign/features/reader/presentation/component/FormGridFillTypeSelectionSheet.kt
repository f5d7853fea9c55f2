/*
 * Shows a sheet for choosing between the two `FormGridFillType` options, `Random` and `Specify`.
 * Each option is drawn as a checkbox row with its `desc` and `prompt`.
 * `FormGridFillTypeSelectionSheet` holds `selectedType`, seeded from `type`, and gives each
 * `FormGridFillTypeItem` its selected flag and click handler; the item only draws. A click reports
 * its option through `onTypeChange` and never writes `selectedType`, so the check moves only when
 * the caller passes a new `type`.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormGridFillType
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Draws one option. `selected` swaps the checkbox drawable and sets the `Theme.color.secondary`
 * background. When `enabled` is false, the icon and both texts drop to 0.4 alpha, and `enabled` is
 * also passed to `ofButton`.
 */
@Composable
private fun FormGridFillTypeItem(
    type: FormGridFillType, selected: Boolean, onClick: () -> Unit, enabled: Boolean = true
) {
    // The background comes before the vertical padding, so the highlight also covers the 8 dp
    // above and below the content; the horizontal 12 dp is applied after `ofButton`.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) Theme.color.secondary else Color.Transparent)
            .padding(vertical = 8.dp)
            .ofButton(Theme.button.transparent, enabled, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `Color.Unspecified` keeps the drawable's own colours instead of tinting it;
            // `contentDescription` is null.
            Icon(
                painter = painterResource(
                    if (selected) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alpha(if (enabled) 1f else 0.4f),
                tint = Color.Unspecified
            )
            Text(
                modifier = Modifier.alpha(if (enabled) 1f else 0.4f),
                text = type.desc,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize19
            )
        }
        // Indented so the prompt lines up with the description text
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 36.dp)
        ) {
            // The 36 dp start padding is the 24 dp icon plus the Row's 12 dp spacing, which is why
            // the prompt sits under the description.
            Text(
                modifier = Modifier.alpha(if (enabled) 1f else 0.4f),
                text = type.prompt,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17.copy(lineHeight = 24.sp)
            )
        }
    }
}

/**
 * Every parameter has a default, so it can be called with no arguments and then shows `Random` as
 * checked.
 */
@Composable
fun FormGridFillTypeSelectionSheet(
    visible: Boolean = true,
    type: FormGridFillType = FormGridFillType.Random,
    onDismiss: () -> Unit = {},
    onTypeChange: (FormGridFillType) -> Unit = {},
) {
    // Returning before `remember` drops the remembered state while hidden, so each reopening
    // starts again from `type`.
    if (!visible)
        return

    // Keyed on `type`, so a new value from the caller replaces the local selection.
    var selectedType by remember(type) { mutableStateOf(type) }

    FormSheetContainer(onDismiss) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // The back button simply dismisses the sheet; it does not report any selection.
            FormSettingsBackButton { onDismiss() }
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.height(34.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "签署时签名落入方式",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize18,
                )
            }

            Column(
                modifier = Modifier.background(Color.White),
            ) {
                // The check is an `is` test on the held selection; clicking only calls
                // `onTypeChange`, and the mark follows once the caller supplies the new `type`.
                FormGridFillTypeItem(
                    type = FormGridFillType.Random,
                    selected = selectedType is FormGridFillType.Random,
                    onClick = {
                        onTypeChange(FormGridFillType.Random)
                    }
                )
                Divider(
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.color.line,
                    thickness = 0.5.dp,
                )
                FormGridFillTypeItem(
                    type = FormGridFillType.Specify,
                    selected = selectedType is FormGridFillType.Specify,
                    onClick = { onTypeChange(FormGridFillType.Specify) }
                )
            }
            // A fixed 114 dp gap below the options.
            Spacer(modifier = Modifier.height(114.dp))
        }
    }
}
