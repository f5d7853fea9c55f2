/*
 * Holds a fixed set of read-only entries named for template dialogs and sheets, each a Boolean
 * defaulting to false or a nullable template, detail or validation object defaulting to null, so a
 * default instance has every entry false or null.
 */
package com.nj.wellsign.features.template

/**
 * As a data class, copy() can change one entry and keep the rest, and equality compares every
 * entry.
 */
data class TemplateWindowState(
    val showDeleteFlowTemplateDialog: Boolean = false,
    val showStartSignSaveFlowTemplateDialog: FlowTemplateDetail? = null,
    val showSaveFlowTemplateDialog: Boolean = false,
    val showSaveOfPublishDialog: Boolean = false,
    val showDeleteFileTemplateDialog: FileTemplate? = null,
    val showPublishFlowTemplateDialog: Boolean = false,
    val showFlowCarbonCopyListDialog: Boolean = false,
    val showFlowModeSelectionSheet: Boolean = false,
    val showHandWriteChangeDialog: Boolean = false,
    val showFlowTemplateOperationSheet: Boolean = false,
    val showFileTemplateOperationSheet: FileTemplateDetail? = null,
    val showOverrideFileTemplateDialog: Boolean = false,
    val showFileTemplatePreviewDialog: FileTemplate? = null,
    val showRenameFileTemplateDialog: FileTemplate? = null,
    val showValidateFileTemplateNameDialog: ValidateFileTemplateNameDialogState? = null,
    val showUploadFileTemplateSelectionSheet: Boolean = false,
)
