/*
 * Draws page-turn buttons over a reader view and keeps the view's page and the view model's page
 * index in step. FloatActions picks a layout from readerType. For 6, the buttons sit at the left
 * and right edges. Otherwise, both are stacked on the right edge and rotated. Each button first
 * calls slidePreviousPage or slideNextPage on the WSPDFView, then updates currentPageIndex through
 * viewModel.updateUiState, clamped to the page range. FloatActionItem is one image that changes
 * its picture while pressed.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Composable
private fun FloatActionItem(modifier: Modifier, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // Collecting the remembered source as state recomposes the item on press and on release, which
    // swaps the image.
    val pressed by interactionSource.collectIsPressedAsState()
    val resId = if (pressed) R.mipmap.ic_page_navigate_pressed else R.mipmap.ic_page_navigate_normal

    // indication is null, so there is no ripple; the image swap is the only press feedback.
    Image(
        painter = painterResource(resId), null,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    )
}

@Composable
fun <T : ReaderFileState> FloatActions(
    uiState: ReaderUiState<out T>, viewModel: ReaderViewModel<T>, visible: Boolean,
    pdfView: WSPDFView
) {
    // Nothing is drawn when hidden or when there are zero or one pages, since there is no page to
    // move to.
    if (!visible || uiState.totalPageCount <= 1) return

    Box(modifier = Modifier.fillMaxWidth()) {
        // readerType 6 gets side-by-side buttons; any other value gets the vertical stack on the
        // right.
        when (uiState.fileState.meta.readerType) {
            6 -> {
                // The previous button needs index 1 or more; with 5 pages it shows for indices 1
                // to 4.
                if (uiState.currentPageIndex in 1 until uiState.totalPageCount) {
                    FloatActionItem(
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .size(36.dp)
                            .align(Alignment.CenterStart)
                    ) {
                        // The view slides before the index changes; coerceAtLeast(0) keeps the
                        // index from going below zero if it is already 0 when the lambda runs.
                        pdfView.slidePreviousPage()
                        viewModel.updateUiState {
                            it.copy(currentPageIndex = (it.currentPageIndex - 1).coerceAtLeast(0))
                        }
                    }
                }
                val lastPageIndex = uiState.totalPageCount - 1
                // The next button shows up to the second-to-last page; with 5 pages, indices 0 to
                // 3.
                if (uiState.currentPageIndex in 0 until lastPageIndex) {
                    // The same image as the previous button is reused, turned 180 degrees.
                    FloatActionItem(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(36.dp)
                            .align(Alignment.CenterEnd)
                            .rotate(180f)
                    ) {
                        pdfView.slideNextPage()
                        viewModel.updateUiState {
                            // The upper bound comes from the state passed into the lambda, not
                            // from the captured uiState.
                            it.copy(
                                currentPageIndex = (it.currentPageIndex + 1).coerceAtMost(it.totalPageCount - 1)
                            )
                        }
                    }
                }
            }
            else -> {
                if (uiState.currentPageIndex in 1 until uiState.totalPageCount) {
                    // Shifting up by 36dp, one button height, and the next button down by 36dp
                    // keeps the two from overlapping at the centre line.
                    FloatActionItem(
                        modifier = Modifier
                            .offset(y = (-36).dp)
                            .padding(end = 10.dp)
                            .size(36.dp)
                            .align(Alignment.CenterEnd)
                            .rotate(90f)
                    ) {
                        pdfView.slidePreviousPage()
                        viewModel.updateUiState {
                            it.copy(currentPageIndex = (it.currentPageIndex - 1).coerceAtLeast(0))
                        }
                    }
                }
                val lastPageIndex = uiState.totalPageCount - 1
                if (uiState.currentPageIndex in 0 until lastPageIndex) {
                    // y is used for both the offset and the size, so the gap always matches the
                    // button size.
                    val y = 36
                    FloatActionItem(
                        modifier = Modifier
                            .offset(y = y.dp)
                            .padding(end = 10.dp)
                            .size(y.dp)
                            .align(Alignment.CenterEnd)
                            .rotate(-90f)
                    ) {
                        pdfView.slideNextPage()
                        viewModel.updateUiState {
                            it.copy(
                                currentPageIndex = (it.currentPageIndex + 1).coerceAtMost(
                                    it.totalPageCount - 1
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
