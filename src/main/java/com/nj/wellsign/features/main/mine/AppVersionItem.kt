/*
 * Renders the app version list item, passing the version data read from the shared screen state on
 * each recomposition.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * APP 版本区域
 */
private class AppVersionItem(
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        AppVersionSection(state.value.versionData)
    }
}
