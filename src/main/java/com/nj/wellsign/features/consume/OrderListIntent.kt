/*
 * Order list actions: load the next page or reload from the first, each with an optional team id
 * and swipe-refresh state.
 */
package com.nj.wellsign.features.consume

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface OrderListIntent {
    data class LoadMore(val teamId: String?, val state: UltraSwipeRefreshState? = null) : OrderListIntent
    data class Refresh(val teamId: String?, val state: UltraSwipeRefreshState? = null) : OrderListIntent
}
