/*
 * Login events; the only one carries a WeChat SendAuth request.
 */
package com.nj.wellsign.features.login

import com.nj.wellsign.core.state.BaseEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth

sealed class LoginEvent : BaseEvent {
    data class WechatAuth(val req: SendAuth.Req) : LoginEvent()
}
