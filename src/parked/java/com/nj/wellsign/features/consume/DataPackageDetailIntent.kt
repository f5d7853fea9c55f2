package com.nj.wellsign.features.consume

import pullrefresh.LoadingListener

sealed interface DataPackageDetailIntent {
    data class Init(val teamId: String?) : DataPackageDetailIntent
    /**
     * state defaults to null, so LoadMore can be sent without a LoadingListener.
     */
    data class LoadMore(val teamId: String?, val state: LoadingListener? = null) :
        DataPackageDetailIntent
}
