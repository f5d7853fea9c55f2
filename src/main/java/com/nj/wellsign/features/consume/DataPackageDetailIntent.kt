package com.nj.wellsign.features.consume

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface DataPackageDetailIntent {
    data class Init(val teamId: String?) : DataPackageDetailIntent
    /**
     * state defaults to null, so LoadMore can be sent without a UltraSwipeRefreshState.
     */
    data class LoadMore(val teamId: String?, val state: UltraSwipeRefreshState? = null) :
        DataPackageDetailIntent
}
