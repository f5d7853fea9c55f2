/*
 * Intents for the consume detail screen: one for the first load and one for loading more, which
 * can also carry swipe-refresh state.
 */
package com.nj.wellsign.features.consume

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface ConsumeDetailIntent {
    data class Init(
        val teamId: String?
    ): ConsumeDetailIntent

    data class LoadMore(
        val teamId: String?,
        val state: UltraSwipeRefreshState? = null
    ) : ConsumeDetailIntent
}
