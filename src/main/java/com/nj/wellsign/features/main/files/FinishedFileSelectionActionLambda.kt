/*
 * Draws a SwipeRefreshFooter from the UltraSwipeRefreshState that the caller supplies.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.SwipeRefreshFooter

internal object FinishedFileSelectionActionLambda {

    /**
     * This object holds no state of its own, so what the footer shows depends entirely on the
     * state object passed in.
     */
    @Composable
    fun render(
        loadingListener: UltraSwipeRefreshState,
    ) {
        // Delegates to the same SwipeRefreshFooter call as FinishedFilesActionLambda.
        SwipeRefreshFooter(loadingListener)
    }
}
