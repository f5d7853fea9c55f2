/*
 * Lays out a step's signers as fixed 84 dp centred cells inside a flow row, followed by one extra
 * cell holding a selection button. Every callback goes to the view model with the step index.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.Contact

@Composable
fun FlowRowScope.renderSignerRow(
    signers: List<Contact>,
    viewModel: SignFlowSignerSettingsViewModel,
    index: Int,
) {
    signers.forEachIndexed { signerIndex, contact ->
        Box(
            modifier = Modifier.width(84.dp),
            contentAlignment = Alignment.Center,
        ) {
            SignFlowSignerItem(
                contact = contact,
                onDelete = remember(viewModel, index, signerIndex) { { viewModel.onRemoveSigner(index, signerIndex) } },
                onClick = remember(viewModel, index) { { viewModel.onSignerSelection(index) } },
            )
        }
    }
    // Placed after the loop, so the button still appears when signers is empty.
    Box(
        modifier = Modifier.width(84.dp),
        contentAlignment = Alignment.Center,
    ) {
        SignFlowSignerSelectionButton(
            onClick = remember(viewModel, index) { { viewModel.onSignerSelection(index) } },
        )
    }
}
