// Stands in for UltraSwipeRefresh (com.king.ultraswiperefresh): the UltraSwipeRefresh composable.
package com.king.ultraswiperefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.zIndex
import com.king.ultraswiperefresh.indicator.SwipeRefreshFooter
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * This value is fixed here, while the library takes it as its dragMultiplier parameter with the
 * same 0.5 default.
 */
private const val DRAG_MULTIPLIER = 0.5f

/**
 * Pull-to-refresh and pull-up-to-load-more around scrollable [content] (a LazyColumn ...): pulling the
 * content past its top edge shows [headerIndicator]; letting go beyond the header's height sets
 * [UltraSwipeRefreshState.isRefreshing] and calls [onRefresh]. Pulling past the bottom edge does the same
 * with [footerIndicator], [UltraSwipeRefreshState.isLoading] and [onLoadMore]. The indicator stays until
 * the caller sets the flag back to false. When the footer closes after a page has loaded,
 * [onCollapseScroll] gets the height it gave back (> 0), so the list can scroll the new rows into view.
 */
@Composable
fun UltraSwipeRefresh(
    state: UltraSwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    headerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    footerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    onCollapseScroll: (suspend (Float) -> Unit)? = null,
    headerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = { SwipeRefreshHeader(it) },
    footerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = { SwipeRefreshFooter(it) },
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val currentOnCollapseScroll by rememberUpdatedState(onCollapseScroll)
    val currentRefreshEnabled by rememberUpdatedState(refreshEnabled)
    val currentLoadMoreEnabled by rememberUpdatedState(loadMoreEnabled)

    // The flags may be set from outside (or by a release): open or close the indicator to match.
    LaunchedEffect(state.isRefreshing, state.headerHeight) {
        if (state.isRefreshing) {
            state.animateOffsetTo(state.headerHeight)
        } else if (state.indicatorOffset > 0f && !state.isSwipeInProgress) {
            val collapsed = state.indicatorOffset
            // The indicator collapses as soon as the flag clears here, while the library first
            // keeps it shown for finishDelayMillis, 500 ms by default.
            state.animateOffsetTo(0f)
            currentOnCollapseScroll?.invoke(-collapsed)
        }
    }
    LaunchedEffect(state.isLoading, state.footerHeight) {
        if (state.isLoading) {
            state.animateOffsetTo(-state.footerHeight)
        } else if (state.indicatorOffset < 0f && !state.isSwipeInProgress) {
            val collapsed = -state.indicatorOffset
            // The footer also collapses at once here, without the library's finishDelayMillis
            // wait.
            state.animateOffsetTo(0f)
            currentOnCollapseScroll?.invoke(collapsed)
        }
    }

    val connection = remember(state) {
        object : NestedScrollConnection {
            private fun busy() = state.isRefreshing || state.isLoading

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val offset = state.indicatorOffset
                if (source != NestedScrollSource.UserInput || busy() || offset == 0f) {
                    return Offset.Zero
                }
                // Dragging back toward the edge first closes the open indicator.
                if ((offset > 0f && available.y < 0f) || (offset < 0f && available.y > 0f)) {
                    val target = offset + available.y * DRAG_MULTIPLIER
                    val newOffset = if (offset > 0f) target.coerceAtLeast(0f) else target.coerceAtMost(0f)
                    state.isSwipeInProgress = newOffset != 0f
                    scope.launch { state.snapOffsetTo(newOffset) }
                    return Offset(0f, (newOffset - offset) / DRAG_MULTIPLIER)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput || busy() || available.y == 0f) {
                    return Offset.Zero
                }
                val offset = state.indicatorOffset
                val pullDown = available.y > 0f && offset >= 0f && currentRefreshEnabled
                val pullUp = available.y < 0f && offset <= 0f && currentLoadMoreEnabled
                if (!pullDown && !pullUp) {
                    return Offset.Zero
                }
                state.isSwipeInProgress = true
                // Until the indicator has been measured (it is composed once the pull starts) there is no limit.
                val height = if (pullDown) state.headerHeight else state.footerHeight
                val limit = if (height > 0f) height * 3f else Float.MAX_VALUE
                val newOffset = (offset + available.y * DRAG_MULTIPLIER).coerceIn(-limit, limit)
                scope.launch { state.snapOffsetTo(newOffset) }
                return available
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val offset = state.indicatorOffset
                if (!state.isSwipeInProgress) {
                    return Velocity.Zero
                }
                state.isSwipeInProgress = false
                when {
                    state.isExceededRefreshTrigger && !busy() -> {
                        state.isRefreshing = true
                        currentOnRefresh()
                    }
                    state.isExceededLoadMoreTrigger && !busy() -> {
                        state.isLoading = true
                        currentOnLoadMore()
                    }
                    else -> state.animateOffsetTo(0f)
                }
                return if (offset != 0f) available else Velocity.Zero
            }
        }
    }

    Box(modifier = modifier.nestedScroll(connection).clipToBounds()) {
        val offset = state.indicatorOffset
        val moveContent = if (offset >= 0f) headerScrollMode != NestedScrollMode.FixedContent
        else footerScrollMode != NestedScrollMode.FixedContent
        Box(modifier = Modifier.offset { IntOffset(0, if (moveContent) offset.roundToInt() else 0) }) {
            content()
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .zIndex(if (headerScrollMode == NestedScrollMode.FixedBehind) -1f else 1f)
                .onSizeChanged { state.headerHeight = it.height.toFloat() }
                .offset {
                    val y = if (headerScrollMode == NestedScrollMode.FixedBehind || headerScrollMode == NestedScrollMode.FixedFront) 0f
                    else offset.coerceAtLeast(0f) - state.headerHeight
                    IntOffset(0, y.roundToInt())
                },
        ) {
            if (offset > 0f || state.isRefreshing) {
                headerIndicator(state)
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .zIndex(if (footerScrollMode == NestedScrollMode.FixedBehind) -1f else 1f)
                .onSizeChanged { state.footerHeight = it.height.toFloat() }
                .offset {
                    val y = if (footerScrollMode == NestedScrollMode.FixedBehind || footerScrollMode == NestedScrollMode.FixedFront) 0f
                    else offset.coerceAtMost(0f) + state.footerHeight
                    IntOffset(0, y.roundToInt())
                },
        ) {
            if (offset < 0f || state.isLoading) {
                footerIndicator(state)
            }
        }
    }
}
