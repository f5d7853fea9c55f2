/*
 * Defines the return screen's events; its only case, DispatchSelection, carries a
 * SignFlowReturnRequest.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.state.BaseEvent

sealed interface SignFlowReturnEvent : BaseEvent {

    data class DispatchSelection(val request: SignFlowReturnRequest) : SignFlowReturnEvent
}
