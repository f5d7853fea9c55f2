/*
 * Shows a sheet that lists every FormTextType as a tappable row, puts a checkmark on the chosen
 * one and reports taps to the caller. FormTextStyleSelectionSheet keeps its own remembered copy of
 * the selection, seeded from its type argument. It passes each entry, with a flag saying whether
 * it is selected, to FormTextStyleItem. Tapping a row updates that copy and calls onTypeSelected.
 * The sheet draws nothing while selected is false, and both the back button and dismissal call
 * onBack.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormTextType
import com.nj.wellsign.features.ui.theme.Theme
import java.util.Date

@Composable
private fun FormTextStyleItem(
    type: FormTextType,
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    val title = when (type) {
        FormTextType.Text -> "文本"
        FormTextType.IdCard -> "身份证号码"
        FormTextType.PhoneNumber -> "手机号码"
        // The date labels append today's date in that row's pattern, so each row shows a sample of
        // its format; the date is read again on every recomposition of the item.
        FormTextType.Date -> "日期类型 (${Date().format(DateFormatPattern.YEAR_MONTH_DAY)})"
        FormTextType.DateDash -> "日期类型 (${Date().format(DateFormatPattern.YEAR_MONTH_DAY_DASH)})"
        FormTextType.DateSlash -> "日期类型 (${Date().format(DateFormatPattern.YEAR_MONTH_DAY_SLASH)})"
        FormTextType.Number -> "数字"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize17,
        )

        // Only the selected row gets the 40dp box with the checkmark; other rows have no trailing
        // content, so SpaceBetween leaves the title alone at the start.
        if (selected) {
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Theme.color.primaryText
                )
            }
        }
    }
}

@Composable
fun FormTextStyleSelectionSheet(
    selected: Boolean = true,
    onBack: () -> Unit = {},
    type: FormTextType? = FormTextType.Text,
    onTypeSelected: (FormTextType) -> Unit = {},
) {
    // Returning here, before any remember call, drops the remembered selection from composition,
    // so it is seeded from type again the next time the sheet shows.
    if (!selected) {
        return
    }
    // The entries list is captured once per time the sheet enters composition.
    val types = remember { FormTextType.entries }
    // Remembered without a key, so a new type argument passed while the sheet is showing does not
    // change the checkmark; a null type starts with no row checked.
    var selectedType by remember { mutableStateOf(type) }

    FormSheetContainer(onDismissRequest = onBack) {
        Column(
            modifier = Modifier
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            FormSettingsBackButton(onClick = onBack)
            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier.height(34.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "文本格式",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18,
                )
            }

            Column(
                modifier = Modifier.background(Color.White)
            ) {
                types.forEach { formType ->
                    val isSelected = selectedType == formType
                    FormTextStyleItem(
                        type = formType,
                        selected = isSelected,
                        onClick = {
                            selectedType = formType
                            onTypeSelected(selectedType!!)
                        }
                    )
                    // Whether a row gets a divider depends on its type number compared with the
                    // entry count. For example, if the seven entries were numbered 1 to 7, only
                    // the row numbered 7 would have no divider, because 7 < 7 is false.
                    if (formType.type < types.size) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )
                    }
                }
            }

            // Fixed blank space below the list, at the bottom of the sheet.
            Spacer(modifier = Modifier.height(138.dp))
        }
    }
}
