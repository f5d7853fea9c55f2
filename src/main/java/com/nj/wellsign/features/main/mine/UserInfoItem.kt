/*
 * Renders the user info list item, reading the user info from the shared screen state so it
 * follows each state change.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 用户信息区域
 */
private class UserInfoItem(
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        UserInfoSection(state.value.userInfo)
    }
}
