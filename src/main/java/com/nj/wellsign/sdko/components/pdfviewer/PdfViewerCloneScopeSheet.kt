/*
 * Shows a bottom sheet where the user picks which pages a graphics image is cloned to: the current
 * page, all pages narrowed by a subset, or a typed page range. The starting choice comes from the
 * image's own scope, and three remembered states plus a text-field state hold the edits. Row
 * clicks change the scope kind, and the subset tabs change the subset. Confirm builds the final
 * scope and checks a typed range against pageCount before passing scope and image to
 * onSpecifyCloneScope and then closing. Cancel and outside dismissal only call onDismissRequest.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import com.nj.wellsign.core.component.CoreTabRowDefaults
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.PageRangeMapper
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.dialogs.CloneScope
import com.nj.wellsign.sdko.dialogs.CloneScope.Companion.mapToCloneScope
import com.nj.wellsign.sdko.dialogs.Subset.Companion.mapToSubset
import com.nj.wellsign.sdko.dialogs.Subset
import com.nj.wellsign.young.quill.GraphicsImage

/**
 * currentPage is zero-based, since the row label adds one to it. pageCount is only used to check a
 * typed range.
 */
@Composable
fun ClonePageRangeSpecifySheet(
    image: GraphicsImage?,
    currentPage: Int,
    pageCount: Int,
    onDismissRequest: () -> Unit,
    onSpecifyCloneScope: (CloneScope, GraphicsImage) -> Unit,
) {
    // With no image the composable returns before drawing anything, so no sheet appears. The
    // shadowed non-null value is what onConfirm hands back to the caller.
    val image = image ?: return

    // All three input states below are keyed on this mapped scope, so a different scope on the
    // image discards the unconfirmed edits and reseeds them.
    val cloneScope = image.scope.mapToCloneScope()
    val scopeInput = remember(cloneScope) { mutableStateOf(cloneScope) }

    // The subset is seeded from an existing All scope, otherwise Subset.All. Switching to All
    // later then starts from the saved subset.
    val subset = when (cloneScope) {
        is CloneScope.All -> cloneScope.subset
        else -> Subset.All
    }
    val subsetInput = remember(cloneScope) {
        mutableStateOf(subset)
    }

    // Holds the saved range text for a Specified scope, or empty otherwise. Nothing writes it
    // after seeding, so it only fills the text field's first value and the Specified row's scope.
    val specifiedInput = remember(cloneScope) {
        mutableStateOf(
            when (cloneScope) {
                is CloneScope.Specified -> cloneScope.pages
                else -> ""
            }
        )
    }

    // Typed digits live in this state, not in specifiedInput. onConfirm reads the range from here.
    val pageState = rememberTextFieldState(specifiedInput.value)

    // Builds the scope to report from the selected kind. It does not reuse scopeInput as is,
    // because the subset and the range text are edited apart from it.
    fun onConfirm() {
        // For All, the subset comes from subsetInput because the tabs never update scopeInput.
        // Picking All and then another tab still confirms the tab's subset.
        val scope = when (val scope = scopeInput.value) {
            is CloneScope.Current -> scopeInput.value
            is CloneScope.All -> scope.copy(subsetInput.value)
            is CloneScope.Specified -> {
                val pages = pageState.text.toString()
                // An invalid range shows a toast and returns from onConfirm only. The sheet stays
                // open and neither callback runs.
                if (PageRangeMapper.checkValidPageRange(pages, pageCount).not()) {
                    TipsToast.infos.show("请输入正确的页码范围")
                    return
                }
                scope.copy(pages = pages)
            }
        }
        // The result is reported before the sheet is dismissed, so the caller receives the scope
        // before it handles closing.
        onSpecifyCloneScope(scope, image)
        onDismissRequest()
    }

    fun onSelect(scope: CloneScope) {
        scopeInput.value = scope
    }

    // Tab indexes are turned back into a Subset here. The tab row shows selection through
    // subsetInput.value.tabIndex, so the tab order and these two mappings must agree.
    fun onSubsetSelect(index: Int) {
        subsetInput.value = index.mapToSubset()
    }

    ElevationBottomSheet(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .navigationBarsPadding(),
        ) {

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "重复页码范围",
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17,
                    fontWeight = FontWeight.Medium
                )
            }

            Column(
                modifier = Modifier
                    .background(color = Color.White),
            ) {
                // The Current row's label shows currentPage + 1, so currentPage 0 reads as page 1.
                CloneScopeItem(
                    pageIndex = currentPage,
                    scope = CloneScope.Current,
                    selected = scopeInput.value is CloneScope.Current,
                    onClick = {
                        onSelect(CloneScope.Current)
                    },
                )

                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )

                // The row's scope carries the live subset, but selection only tests the type. Any
                // All value counts as selected.
                CloneScopeItem(
                    pageIndex = currentPage,
                    scope = CloneScope.All(subsetInput.value),
                    selected = scopeInput.value is CloneScope.All,
                    onClick = {
                        onSelect(CloneScope.All(subsetInput.value))
                    },
                )

                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )

                // Choosing Specified stores the seeded text, not the typed text. onConfirm
                // replaces it with the field's contents anyway.
                CloneScopeItem(
                    pageIndex = currentPage,
                    scope = CloneScope.Specified(specifiedInput.value),
                    selected = scopeInput.value is CloneScope.Specified,
                    onClick = {
                        onSelect(CloneScope.Specified(specifiedInput.value))
                    },
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 48.dp, end = 12.dp)
                        .border(
                            width = 1.dp,
                            color = Theme.color.line,
                            shape = RoundedCornerShape(4.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The field is disabled unless Specified is selected. Text typed earlier is
                    // kept while it is disabled and is read again if Specified is chosen later.
                    CoreTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        state = pageState,
                        enabled = scopeInput.value is CloneScope.Specified,
                        textStyle = Theme.typography.fontSize16.copy(
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start,
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        placeholder = "输入页码范围",
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 48.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = "输入页码,用逗号分割(例如：1, 3, 5-8)",
                        color = Theme.color.primaryText,
                        style = Theme.typography.fontSize16,
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The subset title and tabs appear only for All. Otherwise a spacer of 84 dp takes
            // their place, matching the 36 dp title box plus the 48 dp tab row, so the buttons
            // below keep their position.
            if (scopeInput.value is CloneScope.All) {
                Box(
                    modifier = Modifier.height(36.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "页码范围/子集",
                        modifier = Modifier.padding(start = 16.dp),
                        color = Theme.color.basicText,
                        style = Theme.typography.fontSize18,
                        fontWeight = FontWeight.Normal,
                    )
                }
                SlideTabRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    tabs = Subset.tabs,
                    selectedTabIndex = subsetInput.value.tabIndex,
                    params = CoreTabRowDefaults.slideTabRowParams,
                    onTabSelection = {
                        onSubsetSelect(it)
                    }
                )
            } else {
                Spacer(modifier = Modifier.height(84.dp))
            }

            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    // Separator line along the top edge of the action bar
                    .drawWithContent {
                        // The content is drawn first and the line second, so the line sits over
                        // the top edge of the button area. That area lies below the 16 dp top
                        // padding but outside the inner padding, so the line spans the full width.
                        drawContent()
                        drawLine(
                            color = Color(0x26000000),
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 1.dp.toPx(),
                        )
                    }
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel has a fixed 120 by 56 dp size. Confirm takes the remaining row width
                // through weight(1f), after the 24 dp gap.
                Box(
                    modifier = Modifier
                        .size(width = 120.dp, height = 56.dp)
                        .ofButton(variant = Theme.button.secondary) {
                            onDismissRequest()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "取消",
                        color = Theme.color.primary,
                        style = Theme.typography.fontSize20,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(modifier = Modifier.size(24.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .ofButton(variant = Theme.button.primary) {
                            // Confirm only calls onConfirm, so a rejected page range leaves the
                            // sheet open.
                            onConfirm()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        style = Theme.typography.fontSize20,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Draws one clickable option row. Its label is chosen from the scope's type alone, and its check
 * icon is chosen from selected.
 */
@Composable
private fun CloneScopeItem(
    pageIndex: Int,
    scope: CloneScope,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Only the Current label uses pageIndex. The All and Specified labels ignore the subset and
    // the pages held by the scope.
    val text = when (scope) {
        is CloneScope.Current -> "当前页（第${pageIndex + 1}页）"
        is CloneScope.All -> "全部页"
        is CloneScope.Specified -> "指定页码范围"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton { onClick() }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_check_box_on_2.takeIf { selected } ?: R.drawable.ic_check_box_off_2),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = text,
            color = Theme.color.primaryText,
            style = Theme.typography.fontSize17,
            fontWeight = FontWeight.Normal,
            modifier = Modifier.padding(start = 12.dp),
        )
    }
}
