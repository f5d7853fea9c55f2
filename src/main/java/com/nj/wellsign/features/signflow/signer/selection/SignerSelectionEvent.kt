/*
 * Defines one BaseEvent subtype, Selected, which carries a SignerSelectionConfig.
 */
package com.nj.wellsign.features.signflow.signer.selection

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.signflow.SignerSelectionConfig

sealed class SignerSelectionEvent : BaseEvent {

    data class Selected(val config: SignerSelectionConfig) : SignerSelectionEvent()
}
