/*
 * Holds the whole state of the document reader screen as one immutable value: the file being read,
 * the reader permissions, page position, and the visibility of every sheet, dialog, badge and tip
 * the screen can show. It implements BaseUiState and is a data class, so a change means building a
 * new instance with copy, and two states compare equal field by field. Most members are flags or
 * nullable payloads for overlays, so there is only a small set of core reader fields beside them.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.IncompleteFormDialogState
import com.nj.wellsign.features.reader.SubmitSignMessageSheetState
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmState
import com.nj.wellsign.features.reader.domain.model.FillFormQuicklyType
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.sdko.dialogs.TextEditorState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal

/**
 * Only fileState has no default, so a new state starts at page index 0 with a page count of 0 and
 * every overlay hidden. The type parameter keeps the concrete ReaderFileState subtype through
 * copy. Booleans switch simple overlays on or off, while each nullable show field is hidden when
 * null and, when set, holds the data that overlay needs; for example, showRemovePDFPageDialog =
 * 2..4 carries a page range. showRealNameSignAuthDialog holds a (String) -> Unit lambda, which
 * equals compares by reference, so two states with separately created lambdas are never equal.
 */
data class ReaderUiState<T : ReaderFileState>(
    val fileState: T,
    // READER BASE INFOS
    val readerPermission: ReaderPermission = ReaderPermission(),
    val currentPageIndex: Int = 0,
    val totalPageCount: Int = 0,

    // 交互状态
    val isRidingSealVisible: Boolean = false,
    val ridingSealList: List<RidingSeal>? = null,
    val isSearchBarVisible: Boolean = false,
    val isToBeFilledFormBadgeVisible: Boolean = false,
    val isFlowAttachmentBadgeVisible: Boolean = false,
    val showFlowAttachmentPrompt: Boolean = false,
    val showReaderOperationSheet: Boolean = false,
    val showRealNameFeatureDeniedDialog: String? = null,
    val showRealNameSignDeniedDialog: Boolean = false,
    val showDeleteRepeatHqFormDialog: GraphicsHqForm? = null,
    val showMoveSavedObjectDialog: Boolean = false,
    val showMiniZoomSheet: Boolean = false,
    val showMediaSelectionSheet: MediaSpec.InsertImage? = null,
    val showSignTemplateSelectionSheet: MediaSpec.InsertImage? = null,
    val showCreateSignTemplateSheet: MediaSpec.InsertImage? = null,
    val showSealTemplateSelectionSheet: MediaSpec.InsertImage? = null,
    val showStartSignHaveUnInputFormObjectDialog: List<Attachment>? = null,
    val showExportHaveUnInputFormObjectDialog: ExportContent.SingleFile? = null,
    val showFillAllFormContentDialog: FillAllFormState? = null,
    val showPdfWorkshopSheet: Boolean = false,
    val showRemovePDFPageDialog: IntRange? = null,
    val showSymbolSelectionSheet: Boolean = false,
    val showFillHqFormTextSheet: GraphicsHqForm? = null,
    val showFormTypeSelectionSheet: Boolean = false,
    val showFormSettingsSheet: FormSettingsUiState? = null,
    val showDeletePDFPageSheet: Boolean = false,
    val showConsumeDeniedDialog: String? = null,
    val showExitReaderCommitDialog: Boolean = false,
    val showRevokeSignDialog: Int? = null,
    val showCloseSignDialog: Int? = null,
    val isOutSideSignAreaTipsVisible: String? = null, // Use String to hold the tip message string
    val isDragSignToSwapTipsVisible: Boolean = false,
    val showFillFormQuicklySheet: FillFormQuicklyType? = null,
    val showUserNameUnavailableDialog: Boolean = false,
    val showRealNameSignAuthDialog: ((String) -> Unit)? = null,
    val showIncompleteFormDialog: IncompleteFormDialogState? = null,
    val showUnsignedFilesSubmitConfirmSheet: UnsignedFilesSubmitConfirmState? = null,
    val showUnsignedFilesSubmitConfirmDialog: UnsignedFilesSubmitConfirmState? = null,
    val showSubmitSignMessageSheet: SubmitSignMessageSheetState? = null,
    val showRejectSignMessageSheet: Boolean = false,
    val showDeductionSheet: DeductionSheetState? = null,
    val showSignObjectTextInputSheet: TextEditorState? = null,
    val showCloneScopeSelectionSheet: GraphicsImage? = null,
    val showDeleteSameRootImageDialog: GraphicsImage? = null,
    val showDeleteServerSavedSignObjectDialog: GraphicsControlPoint? = null,
    val showReturnSignFlowCommentSheet: SignFlowReturnRequest? = null,
    val isHandwriterVisible: Boolean = false,
) : BaseUiState
