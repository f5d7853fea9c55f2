/*
 * Holds the immutable screen state for the sign detail view. It carries the loaded detail, its
 * ParseObject, the flow start time and flags for which dialogs or sheets are visible. The defaults
 * describe an empty detail with every dialog hidden.
 */
package com.nj.wellsign.features.signdetail

import com.nj.wellsign.core.state.BaseUiState
import com.parse.ParseObject

data class SignDetailUiState(
    val signDetail: SignDetail = SignDetail(),
    val parseObject: ParseObject? = null,
    val flowStartTimeMills: Long? = null,
    val isFromFinishedReader: Boolean = false,
    val canDelete: Boolean = false,
    val showTimePickerDialog: Boolean = false,
    val showSignFlowStartTimePickerDialog: Boolean = false,
    val showCloseSignDialog: Int? = null,
    val showRevokeSignDialog: Int? = null,
    val showCommentDialog: Boolean = false,
    val showCarbonCopyDialog: Boolean = false,
    val showSignDetailOperationsSheet: Boolean = false,
    val showDeleteFileDialog: Boolean = false,
    val isSignFlowUrgeSupported: Boolean = false,
) : BaseUiState
