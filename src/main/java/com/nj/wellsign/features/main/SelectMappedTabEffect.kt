/*
 * Maps a possibly null index to a tab, falling back to Sign, then animates the pager to that tab.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.pager.PagerState

/**
 * 跳转到由索引映射出的底部导航。
 */
suspend fun SelectMappedTabEffect(index: Int?, pagerState: PagerState) {
    val target = with(MainTab) { index.mapToTab() }
    pagerState.animateScrollToPage(target.index)

}
