/*
 * Renders the notification list item from the notification data in the shared screen state, also
 * passing the view model through to the section.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 通知提示区域
 */
private class NotificationItem(
    private val model: MineViewModel,
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        NotificationSection(state.value.notificationData, model)
    }
}
