/*
 * Shows a bottom sheet with a numeric keypad for picking a page to jump to. The input state is
 * seeded from the current page and page count. Each key press replaces that state with the result
 * of a pure update function, which appends a digit, steps down by one or drops a digit, then
 * clamps the value to 0..totalPages. The header shows the pending value next to a confirm action
 * that is enabled only for values from 1 to totalPages. Confirming reports the value minus one
 * through onPageNavigate and then requests dismissal.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Renders nothing while isVisible is false, so the caller controls whether the sheet exists at
 * all; while shown, typed input lives only inside this composable.
 */
@Composable
internal fun PageNavigateSheet(
    isVisible: Boolean,
    currentPage: Int,
    totalPages: Int,
    onDismissRequest: () -> Unit,
    onPageNavigate: (Int) -> Unit,
) {
    if (!isVisible) return

    // Keyed on currentPage and totalPages, so a new current page or page count discards half-typed
    // input and restarts from the clamped current page; otherwise typed digits survive
    // recomposition.
    val inputState = remember(currentPage, totalPages) {
        mutableStateOf(
            buildInitialPageNavigateInputState(
                currentPage = currentPage,
                totalPages = totalPages,
            )
        )
    }
    val displayedPage = inputState.value.targetPage
    // With totalPages 0 the range 1..0 is empty, so confirm stays disabled; a value of 0,
    // reachable through Delete or Reduce, also disables it.
    val isConfirmEnabled = displayedPage in 1..totalPages
    // The keypad layout is fixed, so it is remembered once without keys; digits 1 to 9 fill three
    // rows, and the last row holds Reduce, 0 and Delete.
    val numberRows = remember {
        listOf(
            listOf(
                PageNavigateAction.Number(1),
                PageNavigateAction.Number(2),
                PageNavigateAction.Number(3),
            ),
            listOf(
                PageNavigateAction.Number(4),
                PageNavigateAction.Number(5),
                PageNavigateAction.Number(6),
            ),
            listOf(
                PageNavigateAction.Number(7),
                PageNavigateAction.Number(8),
                PageNavigateAction.Number(9),
            ),
            listOf(
                PageNavigateAction.Reduce,
                PageNavigateAction.Number(0),
                PageNavigateAction.Delete,
            ),
        )
    }

    ElevationBottomSheet(onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFEEEEEE))
                .navigationBarsPadding(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "跳转至：",
                    style = Theme.typography.fontSize15,
                    color = Theme.color.primaryText,
                )

                Box(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(width = 48.dp, height = 36.dp)
                        .border(1.dp, Theme.color.line, RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "$displayedPage",
                        style = Theme.typography.fontSize15,
                        color = Theme.color.basicText,
                    )
                }

                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = "/ ${totalPages}页",
                    style = Theme.typography.fontSize15,
                    color = Theme.color.primaryText,
                )

                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )

                Text(
                    text = "确定",
                    style = Theme.typography.fontSize16,
                    color = if (isConfirmEnabled) Color(0xFFDD444C) else Color(0xFFDD444C).copy(alpha = 0.45f),
                    modifier = Modifier.ofButton {
                        // The click is still received while disabled; this check is what stops a
                        // value of 0 from being reported.
                        if (isConfirmEnabled) {
                            // Reports one less than the shown number, for example showing 12 sends
                            // 11, and only then asks for the sheet to close.
                            onPageNavigate(displayedPage - 1)
                            onDismissRequest()
                        }
                    },
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            numberRows.forEachIndexed { rowIndex, row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                ) {
                    // Each key press replaces the whole state with the update function's result,
                    // which recomposes the displayed value and the confirm state.
                    row.forEachIndexed { columnIndex, action ->
                        PageNavigateKey(
                            action = action,
                            modifier = Modifier.weight(1f)
                                .padding(
                                    start = (if (columnIndex == 0) 0 else 5).dp,
                                    end = (if (columnIndex == row.lastIndex) 0 else 5).dp,
                                    bottom = (if (rowIndex == numberRows.lastIndex) 8 else 0).dp,
                                ),
                            onClick = {
                                inputState.value = updatePageNavigateInputState(
                                    inputState.value,
                                    totalPages,
                                    action,
                                )
                            },
                        )
                    }
                }
                // Spacing goes between rows only, not after the last row.
                if (rowIndex != numberRows.lastIndex) {
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }
        }
    }
}

@Composable
private fun PageNavigateKey(
    action: PageNavigateAction,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White)
            .ofButton { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // Number shows its digit, Reduce shows a dash and Delete shows an icon with no content
        // description.
        when (action) {
            is PageNavigateAction.Number -> Text(
                text = action.digit.toString(),
                style = Theme.typography.fontSize20.copy(fontSize = 25.sp, lineHeight = 25.sp),
                color = Theme.color.basicText,
            )

            PageNavigateAction.Reduce -> Text(
                text = "—",
                style = Theme.typography.fontSize20.copy(fontSize = 25.sp, lineHeight = 25.sp),
                color = Theme.color.basicText,
            )

            PageNavigateAction.Delete -> Icon(
                painter = painterResource(R.mipmap.icon_calculator_del),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 10.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Starts unedited, so the first digit typed replaces the seeded current page instead of being
 * appended to it.
 */
private fun buildInitialPageNavigateInputState(currentPage: Int, totalPages: Int): PageNavigateInputState {
    return PageNavigateInputState(
        targetPage = normalizeDisplayedPage(currentPage, totalPages),
        hasUserEdited = false,
    )
}

/**
 * A page count of zero or less yields 0 for any input; otherwise values below 0 become 0 and
 * values above totalPages become totalPages, for example 127 with 25 pages becomes 25.
 */
private fun normalizeDisplayedPage(page: Int, totalPages: Int): Int {
    if (totalPages <= 0) return 0
    return page.coerceIn(0, totalPages)
}

/**
 * Builds a new state instead of mutating the old one, and always marks it edited, so after any
 * key, including Reduce or Delete, later digits are appended.
 */
private fun updatePageNavigateInputState(
    currentState: PageNavigateInputState,
    totalPages: Int,
    action: PageNavigateAction,
): PageNavigateInputState {
    val currentPage = currentState.targetPage
    return PageNavigateInputState(
        targetPage = when (action) {
            is PageNavigateAction.Number -> {
                // Example with 25 pages seeded at 3: pressing 1 gives 1 by replacement, then 2
                // gives 12, then 7 gives 127, which is clamped to 25.
                val nextPage = if (currentState.hasUserEdited) {
                    currentPage * 10 + action.digit
                } else {
                    action.digit
                }
                normalizeDisplayedPage(nextPage, totalPages)
            }

            // Reduce subtracts one with a floor of 0, so 1 becomes 0 and disables confirm. Delete
            // works on the decimal text: 12 becomes 1, and a single digit becomes an empty string
            // that fails to parse and falls back to 0.
            PageNavigateAction.Reduce -> normalizeDisplayedPage(currentPage - 1, totalPages)
            // Removes the last typed digit
            PageNavigateAction.Delete -> normalizeDisplayedPage(
                currentPage.toString().dropLast(1).toIntOrNull() ?: 0,
                totalPages,
            )
        },
        hasUserEdited = true,
    )
}
