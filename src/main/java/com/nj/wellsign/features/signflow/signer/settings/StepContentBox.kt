/*
 * Wraps a step's signer cells in a full-width flow row. The cells break onto new lines spaced 8 dp
 * apart and spread out with SpaceBetween along each line.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.Contact

@Composable
fun renderStepContent(
    signers: List<Contact>,
    viewModel: SignFlowSignerSettingsViewModel,
    index: Int,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This call has to stay inside FlowRow because renderSignerRow is a FlowRowScope
        // extension.
        renderSignerRow(
            signers = signers,
            viewModel = viewModel,
            index = index,
        )
    }
}
