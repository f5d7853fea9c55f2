/*
 * Animates a pager to a chosen page when first composed.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun TemplateStampScrollEffect(pagerState: PagerState, index: Int) {
    // Keyed only on pagerState, so a changed index alone won't scroll again.
    LaunchedEffect(pagerState) {
        pagerState.animateScrollToPage(index)
    }
}
