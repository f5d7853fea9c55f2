/*
 * Holds pure state transitions for the template manager screen: each extension takes the current
 * TemplateManagerUiState and returns a copy with one change. The edit functions rewrite a single
 * field of the loaded flow template detail. The show and hide functions toggle entries in
 * windowState, which controls the screen's sheets and dialogs. Some entries are plain booleans;
 * others hold the item the sheet or dialog is about, and null means closed. The receiver is not
 * modified, so callers must keep the returned state, for example by storing it back into their
 * state holder.
 */
package com.nj.wellsign.features.template

/**
 * The safe call on flowTemplateDetail means that while no detail is loaded (null), the name edit
 * is dropped and the detail stays null rather than failing.
 */
internal fun TemplateManagerUiState.updateEditFlowTemplateName(newTemplateName: String): TemplateManagerUiState {
    return copy(
        flowTemplateDetailState = flowTemplateDetailState.copy(
            flowTemplateDetail = flowTemplateDetailState.flowTemplateDetail?.copy(name = newTemplateName),
        ),
    )
}

/**
 * Follows the same null rule as the name edit; the real-name choice is stored in the detail's
 * raSign field.
 */
internal fun TemplateManagerUiState.updateEditFlowTemplateRealNameStatus(isRealName: Boolean): TemplateManagerUiState {
    return copy(
        flowTemplateDetailState = flowTemplateDetailState.copy(
            flowTemplateDetail = flowTemplateDetailState.flowTemplateDetail?.copy(raSign = isRealName),
        ),
    )
}

/**
 * Follows the same null rule; the flag goes into sendUserPay.
 */
internal fun TemplateManagerUiState.updateEditFlowTemplateSendUserPayStatus(isSendUserPay: Boolean): TemplateManagerUiState {
    return copy(
        flowTemplateDetailState = flowTemplateDetailState.copy(
            flowTemplateDetail = flowTemplateDetailState.flowTemplateDetail?.copy(sendUserPay = isSendUserPay),
        ),
    )
}

/**
 * Follows the same null rule; the sign-allow choice is written to writeSign.
 */
internal fun TemplateManagerUiState.updateEditFlowTemplateSignAllowStatus(isSignAllow: Boolean): TemplateManagerUiState {
    return copy(
        flowTemplateDetailState = flowTemplateDetailState.copy(
            flowTemplateDetail = flowTemplateDetailState.flowTemplateDetail?.copy(writeSign = isSignAllow),
        ),
    )
}

/**
 * Follows the same null rule; the flag is kept in copyFile.
 */
internal fun TemplateManagerUiState.updateEditFlowTemplateCopyFileStatus(isCopyFile: Boolean): TemplateManagerUiState {
    return copy(
        flowTemplateDetailState = flowTemplateDetailState.copy(
            flowTemplateDetail = flowTemplateDetailState.flowTemplateDetail?.copy(copyFile = isCopyFile),
        ),
    )
}

/**
 * A plain boolean flag; showing it again while it is already open still produces a copy with the
 * same value.
 */
internal fun TemplateManagerUiState.showUploadFileTemplateSelectionSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showUploadFileTemplateSelectionSheet = true))
}

internal fun TemplateManagerUiState.hideUploadFileTemplateSelectionSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showUploadFileTemplateSelectionSheet = false))
}

/**
 * The sheet's visibility is the detail itself: passing a detail opens the sheet for that template,
 * and the hide function below closes it by setting it back to null.
 */
internal fun TemplateManagerUiState.showFileTemplateOperationSheet(
    detail: FileTemplateDetail,
): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showFileTemplateOperationSheet = detail,
        ),
    )
}

internal fun TemplateManagerUiState.hideFileTemplateOperationSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFileTemplateOperationSheet = null))
}

/**
 * Holds the template to preview, so the dialog knows what to show without a separate field.
 */
internal fun TemplateManagerUiState.showFileTemplatePreviewDialog(previewFileTemplate: FileTemplate): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showFileTemplatePreviewDialog = previewFileTemplate,
        ),
    )
}

internal fun TemplateManagerUiState.hideFileTemplatePreviewDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFileTemplatePreviewDialog = null))
}

internal fun TemplateManagerUiState.showOverrideFileTemplateDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showOverrideFileTemplateDialog = true))
}

internal fun TemplateManagerUiState.hideOverrideFileTemplateDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showOverrideFileTemplateDialog = false))
}

/**
 * Opens the dialog by storing the given dialog state; null in this field means the dialog is
 * closed.
 */
internal fun TemplateManagerUiState.showValidateFileTemplateNameDialog(
    validateFileTemplate: ValidateFileTemplateNameDialogState,
): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showValidateFileTemplateNameDialog = validateFileTemplate,
        ),
    )
}

internal fun TemplateManagerUiState.hideValidateFileTemplateNameDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showValidateFileTemplateNameDialog = null))
}

/**
 * Closes the file operation sheet in the same copy that opens the rename dialog, so both never
 * show at once. The dialog gets the template passed in, not the one the sheet held.
 */
internal fun TemplateManagerUiState.showRenameFileTemplateDialog(renameFileTemplate: FileTemplate): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showFileTemplateOperationSheet = null,
            showRenameFileTemplateDialog = renameFileTemplate,
        ),
    )
}

internal fun TemplateManagerUiState.hideRenameFileTemplateDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showRenameFileTemplateDialog = null))
}

/**
 * Unlike the file sheet, this sheet carries no payload, so only a boolean is set.
 */
internal fun TemplateManagerUiState.showFlowTemplateOperationSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowTemplateOperationSheet = true))
}

internal fun TemplateManagerUiState.hideFlowTemplateOperationSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowTemplateOperationSheet = false))
}

/**
 * Opening the delete confirmation also sets the flow operation sheet to false. Closing the dialog
 * later does not reopen that sheet.
 */
internal fun TemplateManagerUiState.showDeleteFlowTemplateDialog(): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showDeleteFlowTemplateDialog = true,
            showFlowTemplateOperationSheet = false,
        ),
    )
}

internal fun TemplateManagerUiState.hideDeleteFlowTemplateDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showDeleteFlowTemplateDialog = false))
}

internal fun TemplateManagerUiState.showFlowModeSelectionSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowModeSelectionSheet = true))
}

internal fun TemplateManagerUiState.hideFlowModeSelectionSheet(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowModeSelectionSheet = false))
}

internal fun TemplateManagerUiState.showFlowCarbonCopyListDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowCarbonCopyListDialog = true))
}

internal fun TemplateManagerUiState.hideFlowCarbonCopyListDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showFlowCarbonCopyListDialog = false))
}

/**
 * Like the rename dialog, this clears the file operation sheet and stores the template to delete
 * as the dialog's payload.
 */
internal fun TemplateManagerUiState.showDeleteFileTemplateDialog(fileTemplate: FileTemplate): TemplateManagerUiState {
    return copy(
        windowState = windowState.copy(
            showFileTemplateOperationSheet = null,
            showDeleteFileTemplateDialog = fileTemplate,
        ),
    )
}

internal fun TemplateManagerUiState.hideDeleteFileTemplateDialog(): TemplateManagerUiState {
    return copy(windowState = windowState.copy(showDeleteFileTemplateDialog = null))
}

/**
 * Declared as a public constant, unlike the internal reducers above, so code outside this module
 * can read the key.
 */
const val EXTRA_TEMPLATE_NAV_KEY = "com.nj.wellsign.extra.template_nav_key"
