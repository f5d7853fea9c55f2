/*
 * Lists the actions the signing-flow file selection can send; each is a data class carrying its
 * input.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.files.FileSelectionState
import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface FlowFileSelectionIntent {

    data class Init(val request: FlowFileSelectionRequest): FlowFileSelectionIntent

    data class HandleFileSelectionState(val state: FileSelectionState) : FlowFileSelectionIntent

    data class ImportDocument(val documentUrl: String): FlowFileSelectionIntent // 导入文件到平台

    /**
     * The swipe-refresh state defaults to null, so Refresh, and LoadMore likewise, can be sent
     * without one.
     */
    data class Refresh(val state: UltraSwipeRefreshState? = null) : FlowFileSelectionIntent

    data class LoadMore(val state: UltraSwipeRefreshState? = null) : FlowFileSelectionIntent
}
