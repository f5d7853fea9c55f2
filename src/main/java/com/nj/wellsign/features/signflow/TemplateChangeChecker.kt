/*
 * Reports whether flow settings differ from a previous snapshot: false for WeChat receiving, no
 * signers or any WeChat signer, and true when there is no previous snapshot.
 */
package com.nj.wellsign.features.signflow

private class TemplateChangeChecker(
    private val state: FlowSettingsUiState,
    private val previous: FlowSettingsUiState?,
    private val model: SignFlowSettingsViewModel
) {
    fun isChanged(): Boolean {
        if (state.receiveType == FlowReceiveType.WECHAT ||
            state.getAllSignerCount() == 0 ||
            state.getWechatSignerCount() > 0
        ) {
            return false
        }
        val old = previous ?: return true
        return model.isFlowTemplateChanged(state, old)
    }
}
