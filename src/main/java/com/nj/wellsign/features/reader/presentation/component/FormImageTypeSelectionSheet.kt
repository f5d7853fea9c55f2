/*
 * Renders a sheet where the user picks one of three form image types: Image, IdCard or
 * Fingerprint. Each type is drawn as a row with a checkbox icon. The public composable works out
 * which type to highlight and passes it to every private row, and each row compares it with its
 * own type to pick the checked or unchecked drawable. Selection is not kept here: tapping a row
 * only reports its type through onTypeSelected, so the check mark moves only when the caller
 * passes a new type back in.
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormImageType
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun FormImageTypeSelectionSheet(
    visible: Boolean = true,
    onBack: () -> Unit = {},
    type: FormImageType = FormImageType.Image,
    onTypeSelected: (FormImageType) -> Unit = {}
) {
    // When visible is false nothing is composed, so the remembered state below leaves composition
    // as well.
    if (!visible) return

    // Only IdCard and Fingerprint are shown as selected; any other type falls back to Image
    val selectedType by remember(type) {
        // Keyed on type, so the state is rebuilt whenever the caller passes a different value, and
        // nothing in this composable writes to it. For example, if the caller passes IdCard, only
        // the IdCard row shows the checked icon.
        mutableStateOf<FormImageType>(
            when (type) {
                FormImageType.IdCard -> FormImageType.IdCard
                FormImageType.Fingerprint -> FormImageType.Fingerprint
                else -> FormImageType.Image
            }
        )
    }

    // Dismissing the sheet and pressing the back button both call the same onBack.
    FormSheetContainer(
        onDismissRequest = onBack
    ) {
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
        ) {
            FormSettingsBackButton(onClick = onBack)

            Spacer(modifier = Modifier.height(16.dp))

            // The fixed 34dp box centres the title vertically, and its 16dp start padding lines up
            // with the divider inset below.
            Box(
                modifier = Modifier.height(34.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "图像类型",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.getColor().basicText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.getTypography().fontSize18
                )
            }

            Column(
                modifier = Modifier
                    .background(Color.White),
            ) {
                // Each row reports its own constant type rather than selectedType, so tapping the
                // row that is already checked still calls onTypeSelected.
                FormImageTypeItem(
                    type = FormImageType.Image,
                    selectedType = selectedType,
                    onClick = {
                        onTypeSelected(FormImageType.Image)
                    }
                )

                // The 16dp start inset matches the title, so the divider begins under the text
                // rather than at the sheet edge.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.getColor().line,
                    thickness = 0.5.dp
                )

                FormImageTypeItem(
                    type = FormImageType.IdCard,
                    selectedType = selectedType,
                    onClick = {
                        onTypeSelected(FormImageType.IdCard)
                    }
                )

                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.getColor().line,
                    thickness = 0.5.dp
                )

                FormImageTypeItem(
                    type = FormImageType.Fingerprint,
                    selectedType = selectedType,
                    onClick = {
                        onTypeSelected(FormImageType.Fingerprint)
                    }
                )
            }

            // The fixed 238dp gap below the list does not depend on how many rows are shown.
            Spacer(modifier = Modifier.height(238.dp))
        }
    }
}

/**
 * Builds one tappable row that is 56dp tall; it shows the checked icon only when type equals
 * selectedType.
 */
@Composable
private fun FormImageTypeItem(
    type: FormImageType,
    selectedType: FormImageType,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the drawable's own colours, and because contentDescription is
        // null, screen readers announce only the text label.
        Icon(
            painter = painterResource(if (type == selectedType) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )

        Text(
            text = type.desc,
            color = Theme.getColor().primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.getTypography().fontSize17
        )
    }
}
