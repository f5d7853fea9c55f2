/*
 * Defines the navigation events that flow-settings logic emits as BaseEvent. They open carbon-copy
 * or signer selection with their configuration, or launch a WeChat mini program request for
 * attachment selection.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.state.BaseEvent
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

sealed class FlowSettingsNavigationEvent : BaseEvent {
    data class FlowCarbonCopySelection(
        val selectionConfig: SignerSelectionConfig
    ) : FlowSettingsNavigationEvent()

    data class FlowSignerSelection(
        val signFlowConfig: SignFlowConfig
    ) : FlowSettingsNavigationEvent()

    data class WechatFlowAttachmentSelection(
        val req: WXLaunchMiniProgram.Req
    ) : FlowSettingsNavigationEvent()
}
