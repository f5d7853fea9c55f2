/*
 * Shows a confirmation dialog while the reader UI state holds a denial message. Either button
 * clears that message from the state, which closes the dialog. The positive button also opens
 * ChargeActivity.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel

@Composable
fun <T : ReaderFileState> ConsumeDeniedDialog(uiState: ReaderUiState<T>, viewModel: ReaderViewModel<T>) {
    // A null message means no dialog, so the early return emits nothing for this composition.
    val message = uiState.showConsumeDeniedDialog ?: return
    ConfirmationDialog(
        titleText = "签署流量包不足",
        contentText = message,
        onNegativeClick = {
            viewModel.updateUiState { it.copy(showConsumeDeniedDialog = null) }
        },
        onPositiveClick = {
            viewModel.updateUiState { it.copy(showConsumeDeniedDialog = null) }
            ChargeActivity.start(1, null)
        }
    )
}
