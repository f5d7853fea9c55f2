/*
 * Two intents, refresh and load-more, each carry an optional team id and swipe-refresh state for
 * the view model.
 */
package com.nj.wellsign.features.consume

import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * @Description: 已开发票页面意图
 */
sealed interface IssuedInvoicesIntent {
    data class Refresh(val teamId: String?, val state: UltraSwipeRefreshState? = null) : IssuedInvoicesIntent
    data class LoadMore(val teamId: String?, val state: UltraSwipeRefreshState? = null) : IssuedInvoicesIntent
}
