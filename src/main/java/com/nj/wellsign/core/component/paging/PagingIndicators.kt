/*
 * Thin wrappers that pass PaginationColumn's refresh state to the library's stock header and
 * footer, so the list takes its indicators from one place.
 */
package com.nj.wellsign.core.component.paging

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.SwipeRefreshFooter
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader

/** The pull-to-refresh header of PaginationColumn. */
@Composable
fun PagingRefreshHeader(state: UltraSwipeRefreshState) {
    SwipeRefreshHeader(state)
}

/** The load-more footer of PaginationColumn. */
@Composable
fun PagingLoadMoreFooter(state: UltraSwipeRefreshState) {
    SwipeRefreshFooter(state)
}
