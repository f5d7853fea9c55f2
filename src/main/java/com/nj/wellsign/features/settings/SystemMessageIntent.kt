/*
 * Sealed set of actions for the system message list, which a handler can match case by case.
 */
package com.nj.wellsign.features.settings

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface SystemMessageIntent {
    /**
     * The swipe-refresh state is optional and defaults to null.
     */
    data class LoadMore(val state: UltraSwipeRefreshState? = null) : SystemMessageIntent

    data class Refresh(val state: UltraSwipeRefreshState? = null) : SystemMessageIntent

    data object SetAllRead : SystemMessageIntent

    data class HandleMessage(val message: SystemMessage) : SystemMessageIntent
}
