/*
 * Lets the user choose which pages a clone applies to: only the current page, all pages narrowed
 * by a subset tab, or a typed page range. There are two entry points with the same rows and
 * confirmation rules. The first is driven by parameters and callbacks and sits in a form sheet
 * that its back button confirms. The second is driven by the reader's UI state, sits in a bottom
 * sheet with cancel and confirm buttons, and closes by clearing that state. Each keeps the chosen
 * variant, the subset and the typed text in separate Compose state and merges them into one
 * CloneScope only at confirmation, where a range that fails PageRangeMapper's check shows a toast
 * and keeps the sheet open.
 */
package com.nj.wellsign.sdko.dialogs

import com.nj.wellsign.sdko.dialogs.CloneScope.Companion.mapToCloneScope
import com.nj.wellsign.sdko.dialogs.Subset.Companion.mapToSubset
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.CoreTabRowDefaults
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.features.reader.PageRangeMapper
import com.nj.wellsign.features.reader.presentation.component.FormSettingsBackButton
import com.nj.wellsign.features.reader.presentation.component.FormSheetContainer
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.quill.GraphicsImage

/**
 * Parameter-driven entry point: the caller controls visibility through visible and gets the chosen
 * scope in onConfirm, followed by onDismiss. Every parameter has a default, so with no arguments
 * it opens on the Current row, labelled as page 1 because index defaults to 0.
 */
@Composable
fun SpecifyCloneScopeSheet(
    visible: Boolean = true,
    index: Int = 0,
    totalPageCount: Int = 0,
    onDismiss: () -> Unit = {},
    scope: CloneScope = CloneScope.Current,
    onConfirm: (CloneScope) -> Unit = {}
) {
    val defaultScope = scope
    // Nothing is composed while hidden, so no state below is remembered until visible is true.
    if (!visible) return

    // Keyed on scope: when the caller passes a scope that is not equal to the previous one, the
    // selection, the subset and the initial page text are rebuilt from it.
    val scopeState = remember(scope) { mutableStateOf(defaultScope) }
    // The subset and the page text come from the incoming scope only when it is the matching
    // variant. Otherwise they fall back to Subset.All and an empty range, so the other rows still
    // have a value when the user switches to them.
    val subset = if (defaultScope is CloneScope.All) defaultScope.subset else Subset.All
    val subsetState = remember(scope) { mutableStateOf(subset) }
    val pages = if(defaultScope is CloneScope.Specified) defaultScope.pages else ""
    val pagesState = remember(scope) { mutableStateOf(pages) }
    // The text field keeps what the user types in its own state, seeded from pagesState;
    // pagesState is never written from it, and the typed text is read only when confirming.
    val pagesTextFieldState = rememberTextFieldState(pagesState.value)
    FormSheetContainer(onDismiss) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // The back button confirms the current selection
            FormSettingsBackButton {
                // The tab row changes subsetState without touching scopeState, and typing changes
                // only the text field. So the selected variant is rebuilt here with the latest
                // subset or typed pages rather than being used as stored.
                val newScope = when(val scope = scopeState.value) {
                    is CloneScope.Current -> scopeState.value // 当前页是固定的
                    is CloneScope.All -> scope.copy(subset = subsetState.value)
                    is CloneScope.Specified -> {
                        val inputPages = pagesTextFieldState.text.toString()
                        // The range is checked against totalPageCount only at this point; nothing
                        // validates while the user is typing.
                        if(PageRangeMapper.checkValidPageRange(inputPages, totalPageCount).not()) {
                            TipsToast.infos.show("请输入正确的页码范围")
                            // Leaving the lambda skips both onConfirm and onDismiss, so the sheet
                            // stays open with the selection and typed text unchanged.
                            return@FormSettingsBackButton
                        }
                        scope.copy(pages = inputPages)
                    }
                }
                // onConfirm runs before onDismiss, so the caller has the new scope before it hides
                // the sheet.
                onConfirm(newScope)
                onDismiss()
            }
            Spacer(modifier = Modifier.height(16.dp))
            Box(modifier = Modifier.height(36.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = "页码范围",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize18
                )
            }
            Column(modifier = Modifier.background(Color.White)) {
                // The three rows share one selection: each is selected when scopeState holds its
                // variant, and tapping a row replaces scopeState. index only affects the label of
                // the Current row.
                CloneScopeItem(
                    index = index,
                    scope = CloneScope.Current,
                    selected = scopeState.value is CloneScope.Current,
                    onClick = { scopeState.value = CloneScope.Current }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )

                // The row's scope carries the subset of the current tab. Tapping it stores All
                // with that subset, but the subset is copied again at confirmation because the tab
                // can change after the tap.
                CloneScopeItem(
                    index = index,
                    scope = CloneScope.All(subset = subsetState.value),
                    selected = scopeState.value is CloneScope.All,
                    onClick = { scopeState.value = CloneScope.All(subset = subsetState.value) }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )

                // The row does not display these pages, and they are replaced at confirmation by
                // the text field's contents.
                CloneScopeItem(
                    index = index,
                    scope = CloneScope.Specified(pages = pagesState.value),
                    selected = scopeState.value is CloneScope.Specified,
                    onClick = { scopeState.value = CloneScope.Specified(pages = pagesState.value) }
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 48.dp, end = 12.dp)
                        .border(1.dp, Theme.color.line, RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Editable only while the Specified row is selected; with another row selected
                    // the typed text stays but is ignored at confirmation.
                    CoreTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        state = pagesTextFieldState,
                        enabled = scopeState.value is CloneScope.Specified,
                        textStyle = Theme.typography.fontSize16.copy(
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        placeholder = "输入页码范围"
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 48.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = "输入页码,用逗号分割(例如：1, 3, 5-8)",
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize16
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // The subset picker exists only while All is selected.
            if(scopeState.value is CloneScope.All) {
                Box(modifier = Modifier.height(36.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = "页码范围中的子集",
                        modifier = Modifier.padding(start = 16.dp),
                        color = Theme.color.basicText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize18
                    )
                }
                SlideTabRow(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    Subset.tabs,
                    subsetState.value.tabIndex,
                    CoreTabRowDefaults.slideTabRowParams
                ) {
                    // tabIndex picks the highlighted tab from the current subset, and mapToSubset
                    // turns the tapped tab back into a Subset. Only subsetState changes here;
                    // scopeState picks the subset up at confirmation.
                    subsetState.value = it.mapToSubset()
                }
            } else {
                // 84dp is the 36dp header plus the 48dp tab row, so the sheet keeps the same
                // height whichever row is selected.
                Spacer(modifier = Modifier.height(84.dp))
            }
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}

/**
 * State-driven entry point: it shows whenever uiState.showCloneScopeSelectionSheet is non-null.
 * That value, typed as a GraphicsImage by onConfirm, supplies the starting scope and is handed
 * back with the chosen scope.
 */
@Composable
fun <T : ReaderFileState> SpecifyCloneScopeSheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    onConfirm: (CloneScope, GraphicsImage) -> Unit = { _, _ ->},
) {
    // A null value means the sheet is hidden, and the early return skips all state and UI.
    val cloneScopeInfo = uiState.showCloneScopeSelectionSheet ?: return

    // The stored scope is converted to a CloneScope, and the result keys the states below, so a
    // different incoming scope resets the selection, the subset and the initial page text.
    val defaultScopeValue = cloneScopeInfo.scope.mapToCloneScope()
    val currentScope = remember(defaultScopeValue) { mutableStateOf(defaultScopeValue) }
    val subset = if (defaultScopeValue is CloneScope.All) defaultScopeValue.subset else Subset.All
    val subsetState = remember(defaultScopeValue) { mutableStateOf(subset) }
    val pages = if(defaultScopeValue is CloneScope.Specified) defaultScopeValue.pages else ""
    val pagesState = remember(defaultScopeValue) { mutableStateOf(pages) }
    val pagesTextFieldState = rememberTextFieldState(pagesState.value)

    // This is the only way this sheet closes: clearing showCloneScopeSelectionSheet makes the next
    // composition take the early return above. It is called on the sheet's own dismissal, by the
    // cancel button and after a successful confirm.
    fun onDismissRequest() {
        viewModel.updateUiState {
            copy(
                // 收起重复页码范围管理栏
                showCloneScopeSelectionSheet = null
            )
        }
    }

    ElevationBottomSheet({ onDismissRequest() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .navigationBarsPadding()
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "重复页码范围",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17
                )
            }
            Column(modifier = Modifier.background(Color.White)) {
                // currentPageIndex is zero-based, and the row shows it plus one.
                CloneScopeItem(
                    index = uiState.currentPageIndex,
                    scope = CloneScope.Current,
                    selected = currentScope.value is CloneScope.Current,
                    onClick = { currentScope.value = CloneScope.Current }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )

                CloneScopeItem(
                    index = uiState.currentPageIndex,
                    scope = CloneScope.All(subset = subsetState.value),
                    selected = currentScope.value is CloneScope.All,
                    onClick = { currentScope.value = CloneScope.All(subset = subsetState.value) }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )

                CloneScopeItem(
                    index = uiState.currentPageIndex,
                    scope = CloneScope.Specified(pages = pagesState.value),
                    selected = currentScope.value is CloneScope.Specified,
                    onClick = { currentScope.value = CloneScope.Specified(pages = pagesState.value) }
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 48.dp, end = 12.dp)
                        .border(1.dp, Theme.color.line, RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CoreTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        state = pagesTextFieldState,
                        enabled = currentScope.value is CloneScope.Specified,
                        textStyle = Theme.typography.fontSize16.copy(
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        placeholder = "输入页码范围"
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 48.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = "输入页码,用逗号分割(例如：1, 3, 5-8)",
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize16
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // As in the form sheet, the subset picker shows only for All, and the 84dp spacer
            // matches its 36dp header plus 48dp tab row.
            if(currentScope.value is CloneScope.All) {
                Box(modifier = Modifier.height(36.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = "页码范围/子集",
                        modifier = Modifier.padding(start = 16.dp),
                        color = Theme.color.basicText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize18
                    )
                }
                SlideTabRow(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    Subset.tabs,
                    subsetState.value.tabIndex,
                    CoreTabRowDefaults.slideTabRowParams
                ) {
                    subsetState.value = it.mapToSubset()
                }
            } else {
                Spacer(modifier = Modifier.height(84.dp))
            }
            // drawWithContent comes before the padding, so the separator spans the full row width
            // at its top edge, outside the 8dp vertical padding. The 56dp height applies inside
            // the padding, which makes the bar 72dp tall.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .drawWithContent {
                        drawContent()
                        // Top separator line above the buttons
                        drawLine(
                            color = Color(0x26000000),
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .height(56.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel has a fixed 120dp width and only clears the UI state; no scope is
                // reported.
                Box(
                    modifier = Modifier
                        .size(120.dp, 56.dp)
                        .ofButton(Theme.button.secondary, onClick = { onDismissRequest() }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        color = Theme.color.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = Theme.typography.fontSize20
                    )
                }
                // Confirm takes the width left after the cancel button and the 24dp gap. It merges
                // the subset or the typed pages into the chosen variant, as the form sheet's back
                // button does, and passes the original cloneScopeInfo back with the result.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton(Theme.button.primary, onClick = {
                            val newScope = when(val scope = currentScope.value) {
                                is CloneScope.Current -> currentScope.value
                                is CloneScope.All -> scope.copy(subset = subsetState.value)
                                is CloneScope.Specified -> {
                                    val inputPages = pagesTextFieldState.text.toString()
                                    // The range is checked against uiState.totalPageCount. If it
                                    // fails, a toast is shown and the handler returns before
                                    // onConfirm and onDismissRequest, so the sheet stays open.
                                    if(PageRangeMapper.checkValidPageRange(inputPages, uiState.totalPageCount).not()) {
                                        TipsToast.infos.show("请输入正确的页码范围")
                                        return@ofButton
                                    }
                                    scope.copy(pages = inputPages)
                                }
                            }
                            onConfirm(newScope, cloneScopeInfo)
                            onDismissRequest()
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = Theme.typography.fontSize20
                    )
                }
            }
        }
    }

}

/**
 * One selectable row: a checkbox icon and a label, with the whole 56dp row clickable through
 * ofButton.
 */
@Composable
private fun CloneScopeItem(
    index: Int,
    scope: CloneScope,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The when has no else branch, so the compiler sees exactly these three variants; adding a
    // variant requires a label here and branches in both confirm handlers. For the Current label,
    // index 4 gives 第5页.
    val scopeText = when(scope) {
        is CloneScope.Current -> "当前页（第${index + 1}页）"
        is CloneScope.All -> "全部页"
        is CloneScope.Specified -> "指定页码范围"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The selected state is shown only by swapping the drawable, and Color.Unspecified keeps
        // the drawable's own colors instead of tinting it.
        Icon(
            painter = painterResource(if (selected) R.drawable.ic_check_box_on_2 else R.drawable.ic_check_box_off_2),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = scopeText,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    }
}
