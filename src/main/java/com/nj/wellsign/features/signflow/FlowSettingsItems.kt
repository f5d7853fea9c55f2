/*
 * Sections of the settings screen that read a FlowSettingsUiState and write each edit back through
 * viewModel.updateUiState with a copy of the state, so the composables hold no state of their own.
 * The theme field, the deadline row and the switch card only change fields or raise flags such as
 * showValidDateTimePickerDialog; what those flags open is not drawn here. The bottom bar picks one
 * of two next steps from canAssignSigner, and starting the flow goes through the view model's
 * settings check.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.WebPageState
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

// The settings screen's sections and bottom bar (the shared rows are in FlowSettingsComponents).

/** The flow's theme (title) input; an edit marks the theme as the user's own. */
@Composable
fun FlowSettingsThemeSection(uiState: FlowSettingsUiState, viewModel: SignFlowSettingsViewModel) {
    Column {
        FlowSettingsLabel("签署主题")
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(16.dp),
        ) {
            // Every edit sets isFlowThemeChangedByUser to true, even one that clears the text, and
            // nothing in this file sets it back to false.
            BasicTextField(
                value = uiState.flowTheme,
                onValueChange = { theme ->
                    viewModel.updateUiState { copy(flowTheme = theme, isFlowThemeChangedByUser = true) }
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(color = Theme.color.primaryText, fontSize = 16.sp, fontWeight = FontWeight.Medium),
            )
            // BasicTextField has no placeholder of its own, so the hint is a second child of the
            // Box. It is drawn over the field's area while the theme is empty and disappears after
            // the first character.
            if (uiState.flowTheme.isEmpty()) {
                Text("请填写签署主题", color = Theme.color.annotationText, style = Theme.typography.fontSize16)
            }
        }
    }
}

/** The row showing the deadline; tapping it opens the date picker. */
@Composable
fun FlowSettingsValidDateSection(state: FlowSettingsUiState, model: SignFlowSettingsViewModel) {
    // The row holds no value of its own: tapping it only sets showValidDateTimePickerDialog, and
    // the date shown comes from state.validDate. When format gives null, orEmpty leaves the value
    // blank.
    FlowSettingsDetailItemContainer(
        title = "签署截止日期",
        onClick = { model.updateUiState { copy(showValidDateTimePickerDialog = true) } },
    ) { modifier ->
        Text(
            text = state.validDate.format(DateFormatPattern.YEAR_MONTH_DAY_DASH).orEmpty(),
            modifier = modifier,
            textAlign = TextAlign.End,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16,
        )
    }
}

/** Timed start (contact signers only) and the flow's switches, in one white card. */
@Composable
fun FlowSettingsSwitchSection(
    uiState: FlowSettingsUiState,
    viewModel: SignFlowSettingsViewModel,
    onWebPageNavigation: (WebPageState) -> Unit,
) {
    Column {
        FlowSettingsLabel("其他设置")
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
        ) {
            // The divider sits inside the branch, so when the timed-start row is hidden the card
            // begins directly with the real-name switch and has no stray line at the top.
            if (uiState.isOnlyContactSigner()) {
                FlowStartTimeSection(uiState, viewModel)
                FlowSettingsDivider()
            }
            FlowRealNameSwitchSection(uiState, viewModel, onWebPageNavigation)
            FlowSettingsDivider()
            FlowPayTypeSwitchSection(uiState, viewModel, onWebPageNavigation)
            FlowSettingsDivider()
            FlowCopySwitchSection(uiState, viewModel, onWebPageNavigation)
            FlowSettingsDivider()
            // The last switch has no divider after it, so the card's clipped bottom edge closes
            // the list.
            FlowHandwriteSwitchSection(uiState, viewModel)
        }
    }
}

@Composable
private fun FlowSettingsDivider() {
    // The 16dp start inset matches the rows' start padding, so the lines begin under the titles
    // rather than at the card's edge.
    HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
}

/**
 * The settings screen's bottom bar: "save as template" while that is possible, then template
 * choice (when the user has templates) and the next step: placing signers where the files allow
 * it, else starting the flow.
 */
@Composable
fun FlowSettingsBottomBar(
    uiState: FlowSettingsUiState,
    viewModel: SignFlowSettingsViewModel,
    onDesignateSigner: () -> Unit,
    onFlowTemplateSelection: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // When saving as a template is not supported the checkbox is not drawn, but
        // saveFlowTemplate keeps whatever value the state already has.
        if (uiState.isSaveTemplateSupported) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = uiState.saveFlowTemplate,
                    onCheckedChange = { checked -> viewModel.updateUiState { copy(saveFlowTemplate = checked) } },
                )
                Text("保存为流程模板", color = Theme.color.primaryText, style = Theme.typography.fontSize14)
            }
        }
        // Each button takes weight(1f), so a lone button fills the row and two buttons split it
        // evenly.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            if (uiState.haveFlowTemplate) {
                FlowSettingsBarButton("选择模板", Theme.button.white, Theme.color.primary, onFlowTemplateSelection)
            }
            // Exactly one primary action is drawn. When canAssignSigner is true the user goes on
            // to place signers; otherwise the flow is started from this screen.
            if (uiState.canAssignSigner) {
                FlowSettingsBarButton("指定签署位置", Theme.button.primary, Color.White, onDesignateSigner)
            } else {
                FlowSettingsBarButton("发起签署", Theme.button.primary, Color.White) {
                    // Starting goes through the view model's settings check first rather than
                    // sending the flow directly.
                    viewModel.onStartSignFlowValidateSettings()
                }
            }
        }
    }
}

/**
 * The RowScope receiver lets the button call weight, so it can only be used inside a Row.
 */
@Composable
private fun RowScope.FlowSettingsBarButton(
    text: String,
    variant: com.nj.wellsign.core.component.ButtonVariant,
    textColor: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(46.dp)
            .ofButton(variant = variant, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = textColor, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize16)
    }
}
