/*
 * Renders pager pages: each page index picks a tab, and MainPagerContent draws that tab's content.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

private class PagerContentRenderer(
    private val tabs: List<MainTab>,
    private val state: MainUiState,
    private val onIdentityClick: () -> Unit,
    private val onMenuClick: () -> Unit
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // page must lie within tabs' bounds, or indexing throws.
        MainPagerContent(tabs[page], state, onIdentityClick, onMenuClick)
    }
}
