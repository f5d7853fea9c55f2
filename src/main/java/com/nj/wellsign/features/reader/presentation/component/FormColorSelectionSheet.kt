/*
 * Shows a sheet of color swatches in a grid of six columns and reports the tapped swatch's
 * FormColor through onColorSelected. Picking a color does not close the sheet here; only the back
 * button and the container's dismissal do, and both call onDismissRequest. FormColorItem draws
 * each swatch as a clickable square filled with its color. It adds a border to white and
 * transparent swatches, and a red diagonal line to the transparent one.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormColor
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Bottom sheet for choosing a form color. Nothing is shown while [isOpen] is false.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FormColorSelectionSheet(
    isOpen: Boolean,
    onDismissRequest: () -> Unit,
    title: String,
    formColorList: List<FormColor>,
    onColorSelected: (FormColor) -> Unit
) {
    // The early return emits nothing, so the container and all its content leave the composition
    // while the sheet is closed.
    if (!isOpen) return

    FormSheetContainer(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            // The back button uses the same callback as the container's dismissal, so both ways of
            // closing go through the caller.
            FormSettingsBackButton(onClick = onDismissRequest)
            Spacer(modifier = Modifier.height(16.dp))
            Box(modifier = Modifier.height(34.dp)) {
                Text(
                    text = title,
                    style = Theme.typography.fontSize18,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(start = 16.dp)
                )
            }

            // The limit of 6 per row must match the 6 used in the padding math below, or the
            // filler cells will not complete the last row.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(16.dp),
                maxItemsInEachRow = 6,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                formColorList.forEach { color ->
                    FormColorItem(
                        formColor = color,
                        onClick = { onColorSelected(color) }
                    )
                }
                // With 14 colors the remainder is 2, so 4 spacers are added and the last row holds
                // 6 cells. SpaceBetween then puts its two swatches under the first two columns
                // instead of spreading them to the edges.
                val remainder = formColorList.size % 6

                // Fill the last row with empty cells so its items line up with the rows above.
                if (remainder != 0) {
                    val spacerCount = 6 - remainder
                    repeat(spacerCount) {
                        // 40.dp matches FormColorItem's default size, so each filler takes up the
                        // same width as a swatch.
                        Spacer(modifier = Modifier.size(40.dp))
                    }
                }
            }
            Spacer(Modifier.height(226.dp))
        }
    }
}

@Composable
fun FormColorItem(
    formColor: FormColor,
    size: Dp = 40.dp,
    onClick: () -> Unit = {}
) {
    // Size comes first, so the background and the click area cover exactly the square.
    val buttonModifier = Modifier
        .size(size)
        .background(formColor.color)
        .ofButton(onClick = onClick)

    // Only WHITE and TRANSPARENT get the 1.dp border; every other color gets an empty Modifier.
    val outlineModifier = if (formColor == FormColor.WHITE || formColor == FormColor.TRANSPARENT) {
        Modifier
            .border(width = 1.dp, color = Theme.color.border)
            .then(
                if (formColor == FormColor.TRANSPARENT) {
                    // Diagonal slash marks the transparent swatch.
                    Modifier.drawWithContent {
                        // The swatch is drawn first so the line lies on top of it. On a 40.dp
                        // swatch, the 4.dp inset runs the line from (4, 36) to (36, 4).
                        drawContent()
                        val inset = 4.dp.toPx()
                        drawLine(
                            color = Color.Red,
                            start = Offset(inset, this.size.height - inset),
                            end = Offset(this.size.width - inset, inset),
                            strokeWidth = 2.dp.toPx()
                        )
                    }
                } else {
                    Modifier
                }
            )
    } else {
        Modifier
    }

    // The outline is chained after the button modifiers, so the border and the slash are drawn
    // within the same sized box.
    Box(modifier = buttonModifier.then(outlineModifier))
}
