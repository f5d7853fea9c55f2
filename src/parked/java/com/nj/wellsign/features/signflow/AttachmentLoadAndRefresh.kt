package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.files.FileType

class AttachmentLoadAndRefresh(
    private val request: FlowFileSelectionRequest,
    private val model: SignFlowSettingsViewModel,
) {
    suspend operator fun invoke() {
        val attchments = request.attachmentList
        // Only "filed" and "fileList" items are downloaded; other attachments are still stored in
        // the state.
        val filed = attchments.filter { it.className == "filed" }
        model.downloadFileObjectUseCase(
            filed,
            FileType.Finished
        )
        val files = attchments.filter { it.className == "fileList" }
        model.downloadFileObjectUseCase(files, FileType.DraftBox)

        // Validators read a snapshot already holding the request's data, before the shared state
        // changes.
        val currentState = model.uiState.value.copy(
            attachmentList = request.attachmentList,
            signerList = request.signerList,
            realNameFlag = request.realNameFlag
        )
        val theme = model.validateSignFlowTheme(currentState)
        val realNameState = model.validateRealNameState(currentState)
        val canAssign = model.validateCanAssignSigner(currentState)
        // signerList is not written back here.
        model.updateUiState { old ->
            old.copy(
                signFlowTheme = theme,
                attachmentList = request.attachmentList,
                realNameFlag = realNameState.realNameFlag,
                forceOff = realNameState.forceOff,
                canAssignSigner = canAssign
            )
        }
    }
}
