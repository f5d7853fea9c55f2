/*
 * Lists the share flow's navigation events as a sealed BaseEvent hierarchy, so a when over it is
 * exhaustive. Each case carries a copy URL, an Android Intent, or a WeChat SendMessageToWX request
 * for the screen to act on.
 */
package com.nj.wellsign.features.signflow

import android.content.Intent
import com.nj.wellsign.core.state.BaseEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

sealed class SignFlowShareNavigationEvent : BaseEvent {
    data class CopySignLinkUrl(val url: String) : SignFlowShareNavigationEvent()
    data class ShareEmailSignLinkContent(val intent: Intent) : SignFlowShareNavigationEvent()
    data class ShareQrcodeImage(val intent: Intent) : SignFlowShareNavigationEvent()
    data class ShareSmsSignLinkContent(val intent: Intent) : SignFlowShareNavigationEvent()
    data class ShareWechatSignLinkUrl(val req: SendMessageToWX.Req) : SignFlowShareNavigationEvent()
}
