/*
 * Supplies the share screen's bottom bar: BottomBar uses isTimed and the flow's send time to
 * decide whether to render SignFlowShareBottomBar. That bar's QR share callback runs shareQrcode
 * with the stored scope, capture controller and view model.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldBottomBar
import kotlinx.coroutines.CoroutineScope
import dev.shreyaspatil.capturable.controller.CaptureController

class SignFlowBottomBar(
    private val isTimed: Boolean,
    private val state: SignFlowShareUiState,
    private val model: SignFlowShareViewModel,
    private val scope: CoroutineScope,
    private val onShare: CaptureController
) : ScaffoldBottomBar {
    @Composable
    override fun BottomBar() {
        // A timed flow whose send time has not passed yet shows no bottom bar
        val shouldHideBottomBar = if (isTimed) {
            (state.parseObject!!.getDate("timingSendTime")?.time
                ?: 0L) >= System.currentTimeMillis()
        } else {
            false
        }
        if (shouldHideBottomBar) return
        SignFlowShareBottomBar(
            state = state,
            model = model,
            onShareQrcode = {
                shareQrcodeAction(scope, onShare, model)
            }
        )
    }

    private fun shareQrcodeAction(scope: CoroutineScope, onShare: CaptureController, model: SignFlowShareViewModel) = shareQrcode(scope, onShare, model)
}
