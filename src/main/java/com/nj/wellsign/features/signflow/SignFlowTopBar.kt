/*
 * Renders the share screen's top bar with a title chosen from the flow state. An immediate-mode
 * flow that is not showing the QR code gets one of two finished titles, depending on isTimed.
 * Every other case uses the forwarding title.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldTopBar
import com.nj.wellsign.core.component.SimpleTopbar

class SignFlowTopBar(
    private val state: SignFlowShareUiState,
    private val isTimed: Boolean,
    private val onBack: () -> Unit
) : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
        val topBarTitle = if (state.mode.isImmediate() && !state.shouldShowQrcode) {
            when {
                isTimed -> "定时发起完成"
                else -> "发起完成"
            }
        } else {
            "转发签署"
        }
        SimpleTopbar(
            title = topBarTitle,
            onBack = onBack
        )
    }
}
