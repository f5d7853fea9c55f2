/*
 * Renders the expiry tips list item, handing the whole user info from the shared screen state to
 * its section.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 过期提示区域
 */
private class ExpiredTipsItem(
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        ExpiredTipsSection(state.value.userInfo)
    }
}
