/*
 * Suspends while the pager animates to the given tab's index.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.pager.PagerState

/**
 * 将主 Pager 滚动到指定底部导航。
 */
suspend fun ScrollToTabEffect(pagerState: PagerState, tab: MainTab) {
    pagerState.animateScrollToPage(tab.index)
}
