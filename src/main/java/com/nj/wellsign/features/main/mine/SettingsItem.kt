/*
 * Renders the settings list item from the user info and identity asset in the shared screen state,
 * and wires the section's scan callback to official account binding through the WeChat API.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 设置区域
 */
private class SettingsItem(
    private val model: MineViewModel,
    private val api: IWXAPI,
    private val state: State<MineUiState>,
) {
    /**
     * 绑定公众号
     */
    private fun openOfficialAccount(api: IWXAPI) {
        bindOfficialAccount(api)
    }

    @Composable
    fun LazyItemScope.renderItem() {
        val userInfo = state.value.userInfo

        // While the identity asset is null the item emits nothing; the settings section appears
        // once the state holds one.
        state.value.identityAsset?.let { identityAsset ->
            SettingsSection(
                info = userInfo,
                entitlement = identityAsset,
                model = model,
                onLaunchScan = { openOfficialAccount(api) },
            )
        }
    }
}
