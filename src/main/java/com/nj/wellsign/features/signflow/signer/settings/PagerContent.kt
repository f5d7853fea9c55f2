/*
 * Chooses which signer settings pane a pager page shows, and passes the view model only to the
 * pane on page 1.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

@Composable
private fun PagerScope.pagerContent(
    uiState: SignFlowSignerSettingsUiState,
    viewModel: SignFlowSignerSettingsViewModel,
    page: Int,
) {
    // Any page other than 0 or 1 renders nothing.
    when (page) {
        0 -> WechatSignerSettingsPane(uiState = uiState)
        1 -> SpecifiedSignerSettingsPane(
            uiState = uiState,
            viewModel = viewModel,
        )
    }
}
