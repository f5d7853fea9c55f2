// Stands in for UltraSwipeRefresh (com.king.ultraswiperefresh): the SwipeRefreshFooter indicator.
package com.king.ultraswiperefresh.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/** The plain pull-up-to-load-more footer: a spinner and a line that says what letting go will do. */
@Composable
fun SwipeRefreshFooter(state: UltraSwipeRefreshState, modifier: Modifier = Modifier) {
    val text = when {
        state.isLoading -> "Loading…"
        state.isExceededLoadMoreTrigger -> "Release to load more"
        else -> "Pull up to load more"
    }
    IndicatorRow(text, state.isLoading, modifier)
}
