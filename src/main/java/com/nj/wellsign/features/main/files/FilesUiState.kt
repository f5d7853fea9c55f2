package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * Aggregated UI state for the Files screen.
 *
 * Holds the pagination state of all 4 sub-tabs, the targets of the sheets and
 * dialogs currently shown, the tab badges and the optional account identity.
 */
data class FilesUiState(
    val draftPaginationState: FilesPaginationState = FilesPaginationState(),
    val showDraftBoxOperationSheet: ParseObject? = null,
    val showMoveFileDialog: ParseObject? = null,
    val showRenameDraftFileDialog: ParseObject? = null,
    val showDeleteFileDialog: ParseObject? = null,
    val showOpenSignGridFileDeniedDialog: Boolean = false,

    val othersSignPaginationState: FilesPaginationState = FilesPaginationState(),
    val selfSignPaginationState: FilesPaginationState = FilesPaginationState(),

    val finishedPaginationState: FilesPaginationState = FilesPaginationState(),
    val showFinishedOperationSheet: Attachment? = null,
    val showRenameFinishedFileDialog: Attachment? = null,

    val othersSignBadge: Int = 0,
    val selfSignBadge: Int = 0,

    val identity: AccountIdentity? = null
) : BaseUiState
