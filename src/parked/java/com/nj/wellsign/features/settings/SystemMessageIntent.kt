package com.nj.wellsign.features.settings

import pullrefresh.LoadingListener

/**
 * LoadMore and Refresh take an optional listener that is null when none is passed.
 */
sealed interface SystemMessageIntent {
    data class LoadMore(val state: LoadingListener? = null) : SystemMessageIntent

    data class Refresh(val state: LoadingListener? = null) : SystemMessageIntent

    data object SetAllRead : SystemMessageIntent

    data class HandleMessage(val message: SystemMessage) : SystemMessageIntent
}
