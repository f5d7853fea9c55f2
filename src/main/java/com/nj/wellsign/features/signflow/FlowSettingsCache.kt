/*
 * Holds a snapshot of the flow settings as read-only properties, and can be built straight from
 * the flow settings UI state.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.directory.Contact

data class FlowSettingsCache(
    val flowTheme: String,
    val signerList: List<List<Contact>>,
    val signMode: SignMode,
    val receiveType: FlowReceiveType,
    val carbonCopyList: List<Contact>,
    val realNameFlag: Boolean,
    val sendUserPay: Boolean,
    val handwriteForbiddenState: Boolean,
    val keepCopy: Boolean
) {
    /**
     * Passes the nine UI state fields in the primary constructor's order, so a field added to
     * either type must also be added here.
     */
    constructor(flowSettingsUiState: FlowSettingsUiState) : this(
        flowSettingsUiState.flowTheme,
        flowSettingsUiState.signerList,
        flowSettingsUiState.signMode,
        flowSettingsUiState.receiveType,
        flowSettingsUiState.carbonCopyList,
        flowSettingsUiState.realNameFlag,
        flowSettingsUiState.sendUserPay,
        flowSettingsUiState.handwriteForbiddenState,
        flowSettingsUiState.keepCopy
    )
}
