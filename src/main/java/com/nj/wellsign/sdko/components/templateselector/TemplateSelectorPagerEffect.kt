/*
 * A suspend function object that animates the given pager state to its stored page when invoked,
 * ignoring the scope argument.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class TemplateSelectorPagerEffect(private val pagerState: PagerState,
                                  private val page: Int): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(page)
    }
}
