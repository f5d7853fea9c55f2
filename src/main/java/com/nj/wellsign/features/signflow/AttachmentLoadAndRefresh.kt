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

        // Validators read a snapshot already holding the request's files, before the shared state
        // changes. The signers are those held in state, which are kept, so the flags match them.
        val currentState = model.uiState.value.copy(
            flowFiles = request.attachmentList,
            realNameFlag = request.realNameFlag
        )
        val theme = with(model) { currentState.validateSignFlowTheme() }
        val realNameState = with(model) { currentState.validateRealNameState() }
        val canAssign = with(model) { currentState.validateCanAssignSigner() }
        // signerList is not written back here.
        model.updateUiState { old ->
            old.copy(
                flowTheme = theme,
                flowFiles = request.attachmentList,
                realNameFlag = realNameState.realNameFlag,
                forceOffRealName = realNameState.forceOff,
                canAssignSigner = canAssign
            )
        }
    }
}
