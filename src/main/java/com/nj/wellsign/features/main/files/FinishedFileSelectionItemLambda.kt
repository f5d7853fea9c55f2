/*
 * Draws a SwipeRefreshHeader from the UltraSwipeRefreshState that the caller supplies.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader

internal object FinishedFileSelectionItemLambda {

    /**
     * This object keeps no state of its own, so the header's appearance comes only from the state
     * object passed in.
     */
    @Composable
    fun render(
        loadingListener: UltraSwipeRefreshState,
    ) {
        // Delegates to the same SwipeRefreshHeader call as FinishedFilesItemLambda.
        SwipeRefreshHeader(loadingListener)
    }
}
