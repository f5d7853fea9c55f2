/*
 * Declares the navigation events the QR-code share view model emits, carrying a prepared WeChat
 * message request.
 */
package com.nj.wellsign.features.main.directory.contact

import com.nj.wellsign.core.state.BaseEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

sealed class QrcodeShareEvent : BaseEvent{
    data class ShareToWechat(val req: SendMessageToWX.Req) : QrcodeShareEvent()
}
