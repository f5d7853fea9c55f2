package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreSwitch
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormTextType
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme
import z4.t_2

@Composable
private fun FormTextSoftWrapSection(
    text: FormState.Text,
    model: FormSettingsViewModel
) {
    // The soft-wrap row is shown only for the plain Text type. Other text types get no row at all.
    if (text.textType == FormTextType.Text) {
        FormSettingsItem(
            label = "支持换行",
        ) {
            Row(
                modifier = Modifier.padding(end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoreSwitch(
                    checked = text.softWrap,
                    onCheckedChange = remember(model, text) {
                        { checked ->
                            model.updateUiState {
                                // Builds the new state from the captured text. Because the lambda
                                // is remembered with text as a key, it is rebuilt whenever text
                                // changes, so this copy never restores stale field values.
                                copy(text.copy(softWrap = checked))
                            }
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun FormTextStyleSection(
    text: FormState.Text,
    model: FormSettingsViewModel
) {
    // Sheet visibility is kept only in this composition, not in the view model. It resets to
    // hidden when this section leaves composition or the activity is recreated.
    var showStyleSheet by remember { mutableStateOf(false) }
    FormSettingsItem(
        modifier = Modifier.ofButton {
            showStyleSheet = true
        },
        label = "格式",
    ) {
        Row(
            modifier = Modifier.padding(end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text.textType.desc,
                color = Theme.color.primaryText,
                style = Theme.typography.fontSize17,
                fontWeight = t_2.b.e()
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText
            )
        }
    }
    // The sheet is always composed, and the flag drives its visibility. Choosing a type hides the
    // sheet first, then hands the current text and the chosen type to the view model.
    FormTextStyleSelectionSheet(
        visible = showStyleSheet,
        onDismiss = { showStyleSheet = false },
        selectedType = text.textType,
        onSelected = remember(model, text) {
            { type ->
                showStyleSheet = false
                model.onTextTypeSelected(text, type)
            }
        }
    )
}
