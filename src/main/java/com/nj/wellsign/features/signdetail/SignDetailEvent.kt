package com.nj.wellsign.features.signdetail

import com.nj.wellsign.core.state.BaseEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * 签署详情业务事件
 */
sealed interface SignDetailEvent : BaseEvent {
    /** 通过微信分享签署链接事件 */
    data class ShareSignLink(val req: SendMessageToWX.Req) : SignDetailEvent
}
