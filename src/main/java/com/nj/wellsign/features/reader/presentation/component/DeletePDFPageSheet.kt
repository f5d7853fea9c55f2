/*
 * Shows a bottom sheet for deleting pages from a draft PDF. The user picks the current page, the
 * last page or a typed range, and confirming hands an inclusive page pair counted from 1 to the
 * caller. DeletePDFPageSheet owns the mode and range values and passes them down to a mode list, a
 * pair of range steppers and a button bar. Those sections report changes back through callbacks
 * and keep no state of their own. Visibility comes from showDeletePDFPageSheet in the view model's
 * UI state, which every dismiss path clears; the caller performs the actual deletion.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.state.DeletePageState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * onDeletePage receives (first, last) page numbers counted from 1, both inclusive; Last and
 * Current send the same number twice. Range mode sends rangeStart and rangeEnd as they are at the
 * moment of confirming.
 */
@Composable
fun DeletePDFPageSheet(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    onDeletePage: (Int, Int) -> Unit
) {
    /* 关闭删除页面弹窗 */
    fun onDismissRequest() {
        // Clearing the flag makes the next recomposition stop at the early return below, which
        // also discards the mode and range values remembered after it.
        viewModel.updateUiState { copy(showDeletePDFPageSheet = false) }
    }

    // The remember calls sit after this return, so they run only while the sheet is shown. Each
    // time the sheet opens again it starts in Last mode with both range fields at totalPages.
    if (!uiState.showDeletePDFPageSheet) return

    // currentPageIndex is zero-based (the label and the Current action add 1), while
    // totalPageCount is a count, so with 10 pages the last page number is 10.
    val currentPage = uiState.currentPageIndex
    val totalPages = uiState.totalPageCount
    // Last is the preselected mode, so confirming without touching anything deletes the final
    // page.
    var selectedMode by remember { mutableStateOf<DeletePageState>(DeletePageState.Last) }
    // Both ends start at the last page. They are recreated from the new count if totalPages
    // changes while the sheet stays composed, e.g. 10 becoming 9 resets both to 9.
    var rangeStart by remember(totalPages) { mutableStateOf(totalPages) }
    var rangeEnd by remember(totalPages) { mutableStateOf(totalPages) }

    // The sheet's own dismiss callback, the cancel button and the confirm button all go through
    // onDismissRequest, so the view model flag alone decides visibility.
    ElevationBottomSheet(onDismissRequest = { onDismissRequest() }) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
        ) {
            // The mode list and range inputs share a padded white column. The button bar sits
            // outside it, so its divider spans the full sheet width.
            DeletePageModeSelectionSection(
                state = selectedMode,
                currentPage = currentPage,
                rangeStart = rangeStart,
                rangeEnd = rangeEnd,
                onModeChange = { selectedMode = it },
            )
            // The range steppers are laid out in every mode, not only Range. Outside Range mode
            // they are dimmed, and their buttons and fields are passed isRangeActive = false.
            DeletePageRangeInputSection(
                state = selectedMode,
                totalPages = totalPages,
                rangeStart = rangeStart,
                rangeEnd = rangeEnd,
                onStartChange = { rangeStart = it },
                onEndChange = { rangeEnd = it },
            )
        }
        // Receives the live rangeStart and rangeEnd rather than the values stored inside
        // DeletePageState.Range, so edits made after picking Range mode still reach the confirm
        // action.
        DeletePageActionSection(
            state = selectedMode,
            currentPage = currentPage,
            totalPages = totalPages,
            rangeStart = rangeStart,
            rangeEnd = rangeEnd,
            onDismiss = { onDismissRequest() },
            onConfirm = onDeletePage,
        )
    }
}

/**
 * A divider above a row with a fixed-width cancel button and a confirm button that takes the
 * remaining width through weight. Confirm maps the selected mode to a page pair and calls
 * onConfirm before onDismiss, so the caller gets the delete request while the sheet is still
 * flagged visible.
 */
@Composable
private fun DeletePageActionSection(
    state: DeletePageState,
    currentPage: Int,
    totalPages: Int,
    rangeStart: Int,
    rangeEnd: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(top = 16.dp),
    ) {
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.color.line,
        )
        /* 按钮区域 */
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(
                    top = 8.dp,
                    bottom = 8.dp,
                    start = 24.dp,
                    end = 24.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /* 取消按钮 */
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(56.dp)
                    .ofButton(
                        variant = Theme.button.secondary,
                        onClick = onDismiss,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize20,
                )
            }
            /* 确定按钮 */
            val canConfirm = state !is DeletePageState.Range ||
                (rangeStart >= 1 && rangeEnd >= rangeStart && (rangeStart != 1 || rangeEnd != totalPages))
            // In Range mode the button is disabled when a field is empty, the end is still below the
            // start (while it is typed), or the range is exactly 1..totalPages, so a range covering
            // the whole document cannot be confirmed. Last and Current are always enabled. After
            // onConfirm runs, the sheet is always closed.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
                    .ofButton(
                        variant = Theme.button.primary,
                        enabled = canConfirm,
                        onClick = {
                            when (state) {
                                is DeletePageState.Last -> onConfirm(totalPages, totalPages)
                                is DeletePageState.Current -> onConfirm(currentPage + 1, currentPage + 1) // 页码从1开始
                                is DeletePageState.Range -> onConfirm(rangeStart, rangeEnd)
                            }
                            onDismiss()
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize20,
                )
            }
        }
    }
}

/**
 * A title plus three selectable rows. Tapping a row reports its mode through onModeChange, and
 * only the row whose mode type matches state shows the checked box. The Range row is built from
 * rangeStart and rangeEnd at tap time; those stored values are only a snapshot, since the range
 * section edits the parent's values directly.
 */
@Composable
private fun DeletePageModeSelectionSection(
    state: DeletePageState,
    currentPage: Int,
    rangeStart: Int,
    rangeEnd: Int,
    onModeChange: (DeletePageState) -> Unit,
) {
    /* 标题区域 */
    Box(
        modifier = Modifier.fillMaxWidth().height(32.dp), contentAlignment = Alignment.Center
    ) {
        Text(
            text = "指定删除页码范围",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize17,
        )
    }
    /* 当前页 */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(
                variant = Theme.button.transparent,
                onClick = { onModeChange(DeletePageState.Current) },
            )
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Checked only when state is Current; the image has no content description, so the row's
        // text carries its meaning.
        Image(
            painter = painterResource(
                id = if (state is DeletePageState.Current) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2,
            ),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
        )
        // Shows the page number counted from 1, e.g. index 4 is labelled page 5, the same number
        // the Current action sends on confirm.
        Text(
            text = "当前页（第${currentPage + 1}页）",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 48.dp),
        thickness = 0.5.dp,
        color = Theme.color.line,
    )
    /* 最后一页 */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(
                variant = Theme.button.transparent,
                onClick = { onModeChange(DeletePageState.Last) },
            )
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Checked only in Last mode, which is also the mode the sheet opens with.
        Image(
            painter = painterResource(
                id = if (state is DeletePageState.Last) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2,
            ),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
        )
        Text(
            text = "最后一页",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 48.dp),
        thickness = 0.5.dp,
        color = Theme.color.line,
    )
    /* 指定页码范围 */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .ofButton(
                variant = Theme.button.transparent,
                onClick = {
                    onModeChange(
                        DeletePageState.Range(
                            rangeStart,
                            rangeEnd,
                        ),
                    )
                },
            )
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses a type check, so the row shows as checked for any Range value, whatever pages it
        // holds.
        Image(
            painter = painterResource(
                id = if (state is DeletePageState.Range) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2,
            ),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
        )
        Text(
            text = "指定页码范围",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
}

/**
 * Two stepper rows, start then end, each with a minus button, a numeric text field and a plus
 * button. Values are written back only through onStartChange and onEndChange. The button enable
 * conditions keep stepping within 1..totalPages with start not above end, while typed input is
 * clamped in the field callbacks. A field emptied while focused reports -1, which blocks the
 * confirm button until a digit is typed.
 */
@Composable
private fun DeletePageRangeInputSection(
    state: DeletePageState,
    totalPages: Int,
    rangeStart: Int,
    rangeEnd: Int,
    onStartChange: (Int) -> Unit,
    onEndChange: (Int) -> Unit,
) {
    // One flag drives every enabled state and every dimming alpha in this section, so all four
    // buttons, both fields and both labels switch together with the mode.
    val isRangeActive = state is DeletePageState.Range

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(
                start = 56.dp,
                end = 12.dp,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        /* 起始页码 */
        Text(
            text = "起始页码",
            modifier = Modifier.alpha(
                if (isRangeActive) 1f else 0.5f,
            ),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
        // Start stepper. Minus stops at 1, and plus stops at both totalPages and rangeEnd. With
        // start 4 and end 4, only minus is enabled.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /* 减法按钮 */
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton(
                        enabled = isRangeActive && rangeStart > 1,
                        onClick = { onStartChange(rangeStart - 1) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The alpha repeats the minus button's enable condition, so the icon dims exactly
                // when that condition is false.
                Image(
                    painter = painterResource(id = R.drawable.ic_minus_v1),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .alpha(if (isRangeActive && rangeStart > 1) 1f else 0.5f),
                )
            }
            /* 输入框 */
            FormSettingsRangeTextField(
                rangeStart,
                1,
                { new: TextFieldValue, isFocused: Boolean ->
                    val sanitized = new.text.filter { ch -> ch.isDigit() }
                    // Non-digit characters are already filtered out, so a null here comes from an
                    // empty field or a number too large for Int, such as eleven nines. Both cases
                    // are treated like an empty field.
                    val converted = sanitized.toIntOrNull()
                    // Three outcomes: a parsed number is clamped, an empty field that is still
                    // focused gives -1 so the user can clear it and retype, and an empty field
                    // reported as unfocused falls back to page 1.
                    val newValue = if (converted != null) {
                        // The start is clamped to 1..rangeEnd so it never passes the end (an
                        // emptied end counts as the last page). With rangeEnd 8, typing "12" gives
                        // 8 and "0" gives 1.
                        converted.coerceIn(1..(if (rangeEnd > 0) rangeEnd else totalPages))
                    } else if (isFocused) {
                        -1
                    } else 1
                    // Every edit is reported, even one clamped back to the old value. The parent
                    // stores it as rangeStart, and the field is recomposed from that value.
                    onStartChange(newValue)
                },
                isRangeActive,
                64.dp,
                Modifier
                    .border(
                        width = 1.dp,
                        color = Theme.color.line.copy(alpha = if (isRangeActive) 1f else 0.5f),
                        shape = RoundedCornerShape(6.dp),
                    ),
            )
            /* 加法按钮 */
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton(
                        enabled = isRangeActive && rangeStart < totalPages && rangeStart < rangeEnd,
                        onClick = { onStartChange(rangeStart + 1) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The alpha mirrors the plus button's condition: active mode, start below
                // totalPages and start below rangeEnd.
                Image(
                    painter = painterResource(id = R.drawable.ic_add_v1),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .alpha(if (isRangeActive && rangeStart < totalPages && rangeStart < rangeEnd) 1f else 0.5f),
                )
            }
        }
    }
    // End-page row, laid out like the start row but with its own bounds and fallback.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(
                start = 56.dp,
                end = 12.dp,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        /* 终止页码 */
        Text(
            text = "终止页码",
            modifier = Modifier.alpha(
                if (isRangeActive) 1f else 0.5f,
            ),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
        // End stepper. Minus stops at rangeStart and at 1, and plus stops at totalPages. With 10
        // pages, start 3 and end 3, only plus is enabled.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /* 减法按钮 */
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton(
                        enabled = isRangeActive && rangeEnd > rangeStart && rangeEnd > 1,
                        onClick = { onEndChange(rangeEnd - 1) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The alpha mirrors the minus button's condition, so the icon dims once the end
                // reaches the start or page 1.
                Image(
                    painter = painterResource(id = R.drawable.ic_minus_v1),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .alpha(if (isRangeActive && rangeEnd > rangeStart && rangeEnd > 1) 1f else 0.5f),
                )
            }
            /* 输入框 */
            FormSettingsRangeTextField(
                rangeEnd,
                totalPages,
                { new: TextFieldValue, isFocused: Boolean ->
                    val sanitized = new.text.filter { ch -> ch.isDigit() }
                    // Same parsing as the start field: only digits are kept, and empty or
                    // out-of-Int-range text gives null.
                    val converted = sanitized.toIntOrNull()
                    // An empty field that is still focused gives -1, as for the start. An empty
                    // field reported as unfocused restores totalPages, the same default the sheet
                    // opens with.
                    val newValue = if (converted != null) {
                        // The end is clamped to rangeStart..totalPages so it never falls below the
                        // start (an emptied start counts as page 1); while typing only to
                        // 1..totalPages, so "12" can be typed after a start of 5. With start 3 and
                        // 10 pages, a committed "1" gives 3 and "40" gives 10.
                        converted.coerceIn((if (isFocused) 1 else maxOf(rangeStart, 1))..totalPages)
                    } else if (isFocused) {
                        -1
                    } else totalPages
                    // While the end is -1, the confirm check rangeEnd >= rangeStart fails because
                    // the start is at least 1, so a half-typed range cannot be confirmed.
                    onEndChange(newValue)
                },
                isRangeActive,
                64.dp,
                Modifier
                    .border(
                        width = 1.dp,
                        color = Theme.color.line.copy(alpha = if (isRangeActive) 1f else 0.5f),
                        shape = RoundedCornerShape(6.dp),
                    ),
            )
            /* 加法按钮 */
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton(
                        enabled = isRangeActive && rangeEnd < totalPages,
                        onClick = { onEndChange(rangeEnd + 1) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The alpha mirrors the plus button's condition: active mode and end below
                // totalPages.
                Image(
                    painter = painterResource(id = R.drawable.ic_add_v1),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .alpha(if (isRangeActive && rangeEnd < totalPages) 1f else 0.5f),
                )
            }
        }
    }
}
