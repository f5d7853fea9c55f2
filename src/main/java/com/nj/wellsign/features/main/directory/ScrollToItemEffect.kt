/*
 * Suspend function object that animates the given pager to the page index it was built with,
 * suspending until the scroll finishes.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToItemEffect(private val pagerState: PagerState, private val index: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(page = index)
    }
}
