/*
 * Shows a one-row bar for searching text in the PDF, and the caller runs the actual search through
 * the suspend callback. Text typed into the field goes through a debounced flow to
 * onSearchRequested. The result is kept in local state and passed back to the caller through
 * onTextMatchesChanged. The previous and next buttons change only the current match index by
 * copying the stored result, so they never search again. Every path that changes the stored result
 * also calls onTextMatchesChanged, which keeps the caller in step with the bar.
 */
package com.nj.wellsign.features.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bridge.PdfTextSearchResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun PdfTextSearchBar(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onSearchRequested: suspend (String) -> PdfTextSearchResult?,
    onTextMatchesChanged: (PdfTextSearchResult?) -> Unit,
) {
    // Returning before any remember call means a hidden bar keeps no state, so showing it again
    // starts with an empty field and no result.
    if (!visible) return

    val textFieldState = rememberTextFieldState()
    val searchResult = remember { mutableStateOf<PdfTextSearchResult?>(null) }

    // Keyed on the remembered field state, so the collector starts once per appearance and not on
    // every recomposition.
    LaunchedEffect(textFieldState) {
        // debounce waits for a 300 ms pause in typing, and distinctUntilChanged skips a settled
        // query equal to the last one. collectLatest cancels a search still in progress when a
        // newer query arrives, so a slow old result can't overwrite a newer one.
        snapshotFlow { textFieldState.text.toString() }
            .debounce(300)
            .distinctUntilChanged()
            .collectLatest { query ->
                if (query.isBlank()) {
                    // A blank query clears the result both here and for the caller without calling
                    // the search.
                    searchResult.value = null
                    onTextMatchesChanged(null)
                    return@collectLatest
                }

                // A null result is stored as is, so the counter shows 0/0 and both arrows are
                // disabled.
                val result = onSearchRequested(query)
                searchResult.value = result
                onTextMatchesChanged(result)
            }
    }

    val matches = searchResult.value
    // With 5 matches and index 0, previous is disabled and next is enabled. With index 4, next is
    // disabled. With no result, count is 0, and 0 < -1 is false, so both are disabled.
    val currentIndex = matches?.currentMatchIndex ?: 0
    val matchCount = matches?.matches?.size ?: 0
    val canGoPrevious = currentIndex > 0
    val canGoNext = currentIndex < matchCount - 1

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Theme.color.background)
            .drawWithContent {
                // The content is drawn first, so the 1 dp top and bottom border lines sit on top
                // of it.
                drawContent()
                drawLine(
                    color = Palette.lineColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
                drawLine(
                    color = Palette.lineColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Close clears the result and reports null before dismissing, so the caller drops its
        // match highlights.
        Box(
            modifier = Modifier
                .size(40.dp)
                .ofButton(onClick = {
                    searchResult.value = null
                    onTextMatchesChanged(null)
                    onDismissRequest()
                }),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close_v2),
                contentDescription = "关闭",
                tint = Theme.color.primaryText,
                modifier = Modifier.size(24.dp)
            )
        }

        // The decorator is rebuilt on each recomposition with the current count and index, because
        // it holds them as fixed values.
        BasicTextField(
            state = textFieldState,
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .background(
                    color = Color.Unspecified,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(start = 12.dp, end = 8.dp),
            textStyle = Theme.typography.fontSize17.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal
            ),
            lineLimits = TextFieldLineLimits.SingleLine,
            decorator = SearchFieldDecoration(
                matchCount = matchCount,
                currentMatchIndex = currentIndex,
                state = textFieldState,
            ),
            cursorBrush = SolidColor(Theme.color.primary),
        )

        Box(
            modifier = Modifier
                .size(36.dp)
                .ofButton(enabled = canGoPrevious, onClick = {
                    updateCurrentMatchIndex(
                        searchResult = searchResult,
                        onTextMatchesChanged = onTextMatchesChanged,
                        delta = -1,
                    )
                }),
            contentAlignment = Alignment.Center,
        ) {
            // The previous button reuses the next arrow icon, turned 180 degrees. Its tint dims
            // when the button is disabled.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                contentDescription = "上一个",
                tint = if (canGoPrevious) Theme.color.primaryText else Theme.color.annotationText,
                modifier = Modifier
                    .rotate(180f)
                    .size(28.dp)
            )
        }

        Box(
            modifier = Modifier
                .size(36.dp)
                .ofButton(enabled = canGoNext, onClick = {
                    updateCurrentMatchIndex(
                        searchResult = searchResult,
                        onTextMatchesChanged = onTextMatchesChanged,
                        delta = 1,
                    )
                }),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                contentDescription = "下一个",
                tint = if (canGoNext) Theme.color.primaryText else Theme.color.annotationText,
                modifier = Modifier.size(28.dp)
            )
        }
    }
}

/**
 * Moves the current match by delta and clamps it to the valid range. For example, with 3 matches,
 * index 2 and delta +1, coerceIn(0, 2) keeps the index at 2. A missing result or an empty match
 * list leaves everything unchanged and sends no callback.
 */
private fun updateCurrentMatchIndex(
    searchResult: MutableState<PdfTextSearchResult?>,
    onTextMatchesChanged: (PdfTextSearchResult?) -> Unit,
    delta: Int,
) {
    val current = searchResult.value ?: return

    if (current.matches.isEmpty()) return

    val updated = current.copy(
        currentMatchIndex = (current.currentMatchIndex + delta).coerceIn(
            0,
            current.matches.lastIndex
        )
    )

    // Writing the copy to state recomposes the bar with the new counter and arrow states, and the
    // caller gets the same copy.
    searchResult.value = updated
    onTextMatchesChanged(updated)
}
