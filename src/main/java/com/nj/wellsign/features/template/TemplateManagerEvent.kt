/*
 * Defines the one-off events the template manager screen can emit. They open signer selection or
 * carbon-copy selection with their configs, or create a template from a WeChat mini program launch
 * request.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.signflow.SignFlowConfig
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

sealed class TemplateManagerEvent : BaseEvent {
    /** 显示签署人选择 */
    data class ShowSignerSelection(val signFlowConfig: SignFlowConfig) : TemplateManagerEvent()

    /** 显示抄送人选择 */
    data class ShowCarbonCopySelection(val selectionConfig: SignerSelectionConfig) : TemplateManagerEvent()

    /** 从微信模板小程序，创建模板 */
    data class CreateTemplateFromWechat(val req: WXLaunchMiniProgram.Req) : TemplateManagerEvent()
}
