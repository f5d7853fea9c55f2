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
    // Only the first contact is shown, because the caller passes exactly one. An empty list would
    // throw.
    SignFlowOperatorItem(
        operator = operators[0],
        onSelect = remember(viewModel, index) { { viewModel.onOperatorSelection(index, true) } },
        onDeselect = remember(viewModel, index) { { viewModel.onRemoveOperator(index) } },
    )
}
