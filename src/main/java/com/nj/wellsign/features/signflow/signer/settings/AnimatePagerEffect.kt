/*
 * Suspends until the pager has animated its scroll to the given page.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.pager.PagerState

private suspend fun animatePagerEffect(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
