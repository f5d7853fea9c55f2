/*
 * Holds pane visibility and its RidingSeal list; the defaults give a hidden pane with no stamps.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal

data class RidingStampState(
    val isRidingStampPaneVisible: Boolean = false,
    val ridingStamps: List<RidingSeal> = emptyList()
)
