/*
 * Renders the advertising banner list item from the ad list inside the user info of the shared
 * screen state.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 广告区域
 */
private class AdvertiseBannerItem(
    private val state: State<MineUiState>,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        AdvertiseBannerSection(state.value.userInfo.adJsonList)
    }
}
