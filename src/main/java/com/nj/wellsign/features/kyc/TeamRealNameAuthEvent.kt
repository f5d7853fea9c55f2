/*
 * Closed set of one-off events: share an auth link URL, or dial customer service.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.core.state.BaseEvent

sealed interface TeamRealNameAuthEvent : BaseEvent {
    data class ShareAuthLink(val authLinkUrl: String) : TeamRealNameAuthEvent
    data object DialCustomerService : TeamRealNameAuthEvent
}
