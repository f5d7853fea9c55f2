/*
 * Shows a sheet that lists every FormSealSize entry as a row you can tap, with a check mark on the
 * current choice. FormSealSizeSelectionSheet keeps the selection in local state, which starts from
 * initialSealSize. A tap on a row writes that state and then reports the size through
 * onSealSizeSelect. FormSealSizeItem only draws a label and a check mark from the values it is
 * given.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormSealSize
import com.nj.wellsign.features.ui.theme.Theme

/**
 * UX 役割
 *  印章尺寸の1行アイテム。
 *  タップで選択され、選択中は右端にチェックマークを表示する。
 *
 * 主な責務
 *  - 印章尺寸の表示名ラベルの組み立て
 *  - 選択状態に応じたチェックマーク表示
 */
@Composable
private fun FormSealSizeItem(
    size: FormSealSize,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Large, Medium and Small get fixed millimetre labels. Any other value falls to the else
    // branch and shows the custom label.
    val sealSizeName = when (size) {
        FormSealSize.Large -> "42mm（公章等）"
        FormSealSize.Medium -> "40mm（合同、发票章等）"
        FormSealSize.Small -> "18mm（法人章等）"
        else -> "自定义"
    }

    // ofButton comes after height and before padding, so the whole 56 dp full-width row takes
    // taps. The 16 dp padding only insets the label and the mark.
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .ofButton(
                variant = Theme.button.transparent, onClick = onClick
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = sealSizeName,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize17,
        )
        if (selected) {
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Theme.color.basicText,
                )
            }
        }
    }
}

/**
 * UX 役割
 *  FormSheetContainer 上に印章尺寸（FormSealSize）を一覧表示して選び、
 *  選択した印章尺寸を呼び出し側へ通知する設定シート。
 *
 * 主な責務
 *  - initialSealSize を初期選択として保持
 *  - 印章尺寸（FormSealSize）を一覧表示して選択を扱う
 *  - 選択した値を状態に反映し、onSealSizeSelect で通知
 */
@Composable
fun FormSealSizeSelectionSheet(
    visible: Boolean = true,
    onDismissRequest: () -> Unit,
    initialSealSize: FormSealSize,
    onSealSizeSelect: (FormSealSize) -> Unit,
) {
    // This return comes before any remember call, so hiding the sheet drops the selection. Showing
    // it again starts from initialSealSize, not from the last tap.
    if (!visible) return

    val sheetSizes = remember { FormSealSize.entries }
    // The state is keyed on initialSealSize, so a new initial size from the caller resets the
    // local selection.
    val selectedSize = remember(initialSealSize) { mutableStateOf(initialSealSize) }

    FormSheetContainer(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.padding(top = 16.dp),
        ) {
            // The back button calls the same onDismissRequest as the container, so both ways of
            // leaving act alike and neither reports a selection.
            FormSettingsBackButton(onClick = onDismissRequest)

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier.height(34.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = "印章尺寸",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18,
                )
            }

            Column(
                modifier = Modifier.background(Color.White),
            ) {
                // Each row is matched to the selection by type, not by reference.
                sheetSizes.forEach { size ->
                    val isSelected = selectedSize.value.type == size.type
                    // selectedSize stays the same state object across recompositions, so this
                    // lambda is rebuilt only when the size or the callback changes.
                    val handleClick = remember(selectedSize, size, onSealSizeSelect) {
                        {
                            // The state is written before the callback runs, so onSealSizeSelect
                            // receives the tapped size. The sheet stays open after a choice.
                            selectedSize.value = size
                            onSealSizeSelect(selectedSize.value)
                        }
                    }

                    FormSealSizeItem(
                        size = size, selected = isSelected, onClick = handleClick
                    )

                    // A divider is drawn only when an entry's type is less than the entry count.
                    // For example, with four entries an entry of type 4 gets no divider, while
                    // types 1 to 3 each get one.
                    if (size.type < sheetSizes.size) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(138.dp))
        }
    }
}
