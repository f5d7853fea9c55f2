/*
 * Lets the user choose between FormRidingType.All and a FormRidingType.Range of pages, and edit
 * that range with minus/plus steppers and text fields. The selected type and both page numbers are
 * kept in local Compose state, and the range controls are enabled only while Range is selected.
 * Nothing is reported while the user edits. Leaving through the back button dismisses the sheet
 * and then passes onConfirm the chosen type, with a Range converted from the 1-based page numbers
 * shown on screen to 0-based indices. FormsRidingTypeItem draws each option row.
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormRidingType
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun FormRidingTypeSelectionSheet(
    visible: Boolean = true,
    onDismiss: () -> Unit = {},
    type: FormRidingType = FormRidingType.All,
    totalPages: Int = 10,
    onConfirm: (FormRidingType) -> Unit = {}
) {
    // Returning here skips every remember below, so the Compose state leaves the composition while
    // hidden. Reopening the sheet starts again from type, page 1 and totalPages.
    if (!visible) return
    // Keyed on type, so a new type from the caller resets the local selection. Toggling between
    // options in the sheet does not change the parameter.
    var selectedType by remember(type) { mutableStateOf(type) }
    // 页码从 1 开始，确认时转为 0-based
    var startPage by remember { mutableIntStateOf(1) }
    // Remembered without keys, so a change to totalPages while the sheet stays visible does not
    // move endPage. The text-field filters still clamp typed input to the new totalPages.
    var endPage by remember { mutableIntStateOf(totalPages) }

    FormSheetContainer(onDismiss) {
        Column(Modifier.padding(top = 16.dp)) {
            // This action is the only place onConfirm is called, so the selection is delivered
            // each time the sheet is left this way.
            FormSettingsBackButton {
                onDismiss()
                // All passes through unchanged. A Range takes the current startPage and endPage,
                // not the values captured when the option was clicked. Start 3 and end 7 become
                // Range(start = 2, end = 6). A start of -1 or 1 becomes 0. An end of -1, or any
                // end not above start, becomes totalPages - 1.
                val finalType = when(val t = selectedType){
                    is FormRidingType.All -> t
                    is FormRidingType.Range -> t.copy(
                        start = (if (startPage > 1) startPage else 1) - 1,
                        end = if (endPage > startPage) endPage - 1 else totalPages - 1
                    )
                }
                // onDismiss has already run at this point, so the caller gets the result after the
                // dismiss request.
                onConfirm(finalType)
            }
            Spacer(modifier = Modifier.height(16.dp))
            Box(Modifier.height(34.dp), contentAlignment = Alignment.Center){
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = "加盖页码范围",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize18
                )
            }
            Column(
                modifier = Modifier
                    .background(
                        color = Color.White
                    )

                ) {
                // Choosing All leaves startPage and endPage as they are; the range rows only
                // switch to their disabled colours.
                FormsRidingTypeItem(
                    type = FormRidingType.All,
                    selected = selectedType is FormRidingType.All,
                    onClick = { selectedType = FormRidingType.All }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
                // The row label comes from a Range built from the live page numbers, so it updates
                // as the steppers change.
                FormsRidingTypeItem(
                    type = FormRidingType.Range(startPage, endPage),
                    selected = selectedType is FormRidingType.Range,
                    onClick = {
                        selectedType = FormRidingType.Range(startPage, endPage)
                    }
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 56.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // dec and inc drive both the clickability and the icon tint of the steppers.
                    // Start can drop to 1 but must stay at least one below end: with end 7, plus
                    // is disabled once start reaches 6.
                    val selected = selectedType is FormRidingType.Range
                    val dec = selected && startPage > 1
                    val inc = selected && startPage < endPage - 1
                    Text(
                        text = "起始页码",
                        color = if (selected) Theme.color.primaryText else Theme.color.annotationText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .ofButton(enabled = dec) {
                                    // No bound is checked here; the dec flag alone keeps start
                                    // from going below 1.
                                    startPage = startPage - 1
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(28.dp),
                                painter = painterResource(R.drawable.ic_minus_v1),
                                contentDescription = null,
                                tint = if (dec) Theme.color.primaryText else Theme.color.annotationText
                            )
                        }
                        FormSettingsRangeTextField(
                            initialValue = startPage,
                            fallbackValue = 1,
                            onFilterTextValue = { v, ofc ->
                                val num = v.text.filter { it.isDigit() }.toIntOrNull()
                                startPage = when {
                                    // Typed input keeps start in 1..endPage-1, always below end (an
                                    // emptied end counts as the last page, and 1 is the floor).
                                    // With end 7, typing 9 gives 6 and typing 0 gives 1.
                                    num != null -> num.coerceIn(1, maxOf(1, (if (endPage > 0) endPage else totalPages) - 1))
                                    // When the text holds no digits and the callback's second
                                    // argument is true, -1 is stored. The end filter then treats
                                    // start as 1, and the confirm step maps it to index 0.
                                    ofc -> -1
                                    else -> 1
                                }
                            },
                            enabled = selected,
                            minWidth = 64.dp
                        )
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .ofButton(enabled = inc) {
                                    // The inc flag alone keeps start below endPage - 1.
                                    startPage = startPage + 1
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                modifier = Modifier.size(28.dp),
                                painter = painterResource(R.drawable.ic_add_v1),
                                contentDescription = null,
                                tint = if (inc) Theme.color.primaryText else Theme.color.annotationText
                            )
                        }
                    }
                }
                // 终止页码
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 56.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val selected = selectedType is FormRidingType.Range
                    // End must stay at least one above start, and plus stops at totalPages. With
                    // start 3 and 10 pages, end can step between 4 and 10.
                    val dec = selected && endPage > startPage + 1
                    val inc = selected && endPage < totalPages
                    Text(
                        text = "终止页码",
                        color = if (selected) Theme.color.primaryText else Theme.color.annotationText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.size(40.dp).ofButton(enabled = dec) {
                                // Guarded only by dec, which keeps end above startPage + 1 before
                                // the step.
                                endPage = endPage - 1
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon( modifier = Modifier.size(28.dp),painter = painterResource(R.drawable.ic_minus_v1), contentDescription = null, tint = if (dec) Theme.color.primaryText else Theme.color.annotationText)
                        }
                        FormSettingsRangeTextField(
                            initialValue = endPage,
                            fallbackValue = totalPages,
                            onFilterTextValue = { v, ofc ->
                                val num = v.text.filter { it.isDigit() }.toIntOrNull()
                                endPage = when {
                                    // Typed input keeps end in startPage+1..totalPages, where an
                                    // emptied start counts as page 1 (a one-page file keeps 1). With start
                                    // 3 and 10 pages, typing 2 gives 4 and typing 50 gives 10.
                                    num != null -> num.coerceIn(minOf(maxOf(startPage, 1) + 1, totalPages), totalPages)
                                    // As with the start field, -1 stands for an emptied end. The
                                    // start filter then reads it as totalPages, and the confirm
                                    // step maps it to totalPages - 1.
                                    ofc -> -1
                                    else -> totalPages
                                }
                            },
                            enabled = selected,
                            minWidth = 64.dp
                        )
                        Box(
                            modifier = Modifier.size(40.dp).ofButton(enabled = inc) {
                                // Guarded only by inc, so end cannot step past totalPages.
                                endPage = endPage + 1
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(modifier = Modifier.size(28.dp), painter = painterResource(R.drawable.ic_add_v1), contentDescription = null, tint = if (inc) Theme.color.primaryText else Theme.color.annotationText)
                        }
                    }
                }
            }
            // This fixed spacer adds 142 dp of blank height below the range rows inside the sheet.
            Spacer(Modifier.height(142.dp))

        }
    }
}

/**
 * Draws one selectable option as a full-width clickable row: a checkbox icon that reflects
 * selected, followed by type.desc. The row does not change the selection itself; it only calls
 * onClick, and the caller decides the new selection.
 */
@Composable
private fun FormsRidingTypeItem(
    type: FormRidingType,
    selected: Boolean,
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
        // Switches between the on and off checkbox drawables; the selected option is shown only by
        // which drawable appears.
        val res = if(selected) R.drawable.ic_check_box_on_2
        else R.drawable.ic_check_box_off_2
        // Color.Unspecified applies no tint, so the checkbox drawable keeps its own colours
        // instead of a theme tint.
        Icon(
            painter = painterResource(res),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = type.desc,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    }

}
