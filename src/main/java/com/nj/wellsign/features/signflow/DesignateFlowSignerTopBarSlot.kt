/*
 * Supplies the top bar for the signer-designation screen and hands both constructor actions to
 * DesignateFlowSignerTopBar in the same order.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldTopBar

internal class DesignateFlowSignerTopBarSlot(
    private val primaryAction: () -> Unit,
    private val secondaryAction: () -> Unit,
) : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
        DesignateFlowSignerTopBar(primaryAction, secondaryAction)
    }
}
