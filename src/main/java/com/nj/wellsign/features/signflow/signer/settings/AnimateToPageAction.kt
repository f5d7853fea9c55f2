/*
 * Extension form that suspends while the pager animates to the requested page.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.animateToPage(
    page: Int,
) {
    animateScrollToPage(page)
}
