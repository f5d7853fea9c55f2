/*
 * Renders a real-name verification confirmation dialog for the reader, driven entirely by the
 * message held in the reader UI state, so setting that field to a non-empty string is what makes
 * the dialog appear.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.kyc.ov.PersonRaTypeActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel

/**
 * The generic T lets one dialog serve any ReaderFileState variant; it reads uiState and writes
 * back only through viewModel.updateUiState.
 */
@Composable
fun <T : ReaderFileState> RealNameFeatureDeniedDialog(uiState: ReaderUiState<T>, viewModel: ReaderViewModel<T>) {
    // A null or empty message returns early and composes nothing, so an empty string hides the
    // dialog just as null does.
    val message = uiState.showRealNameFeatureDeniedDialog?.takeIf { it.isNotEmpty() } ?: return
    // Both callbacks clear the message so the dialog closes; confirming also opens
    // PersonRaTypeActivity.
    ConfirmationDialog(
        titleText = "实名认证",
        contentText = message,
        onNegativeClick = {
            viewModel.updateUiState { it.copy(showRealNameFeatureDeniedDialog = null) }
        },
        onPositiveClick = {
            viewModel.updateUiState { it.copy(showRealNameFeatureDeniedDialog = null) }
            startActivityCompat(PersonRaTypeActivity::class.java)
        },
    )
}
