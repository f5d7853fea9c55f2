/*
 * Shows a single operator item and routes its click and delete actions to the view model, tagged
 * with the given index.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.features.main.directory.Contact

@Composable
fun renderOperatorItem(
    operators: List<Contact>,
    viewModel: SignFlowSignerSettingsViewModel,
    index: Int,
) {
    SignFlowOperatorItem(
        contact = operators[0],
        onClick = remember(viewModel, index) { { viewModel.onOperatorSelection(index, true) } },
        onDelete = remember(viewModel, index) { { viewModel.onRemoveOperator(index) } },
    )
}
