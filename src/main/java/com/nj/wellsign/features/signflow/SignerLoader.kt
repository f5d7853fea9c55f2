/*
 * Loads the signers preset in the flow files' signing areas and folds them into a copy of the
 * settings state. A failed SDK fetch is rethrown through getOrThrow.
 */
package com.nj.wellsign.features.signflow

internal class SignerLoader(
    private val state: FlowSettingsUiState,
    private val model: SignFlowSettingsViewModel
) {
    suspend fun load(): FlowSettingsUiState {
        // For example, files with sequence ids 12 and 15 give "12,15".
        val sequenceIds = state.flowFiles.joinToString(",") { it.sequenceId.toString() }
        val dataObj = FormSignerInfoFetcher(sequenceIds).fetch().getOrThrow()

        // Largest "boxNumber" among the entries of "multiAreaList"
        val multiAreaList = dataObj.getJSONArray("multiAreaList")
        // Stays 0 when multiAreaList is absent or empty, and is kept even when no signers are
        // found.
        var boxNumber = 0
        if (multiAreaList != null && !multiAreaList.isEmpty()) {
            for (index in 0 until multiAreaList.size) {
                boxNumber = maxOf(boxNumber, multiAreaList.getJSONObject(index).getIntValue("boxNumber"))
            }
        }

        val allSigners = model.parseSpecifiedSignerData(dataObj)
        // With no signers, the existing signer list and receive type are left unchanged.
        if (allSigners.isEmpty()) {
            return state.copy(
                maxBoxNumber = boxNumber
            )
        }

        val isSingleWechatSigner = allSigners.size == 1 &&
                allSigners[0].flowSignerType == FlowSignerType.WECHAT_FRIEND
        val newReceiveType = if (isSingleWechatSigner) {
            FlowReceiveType.WECHAT
        } else {
            FlowReceiveType.ALL
        }

        return state.copy(
            signerList = listOf(allSigners),
            receiveType = newReceiveType,
            maxBoxNumber = boxNumber,
        )
    }
}
